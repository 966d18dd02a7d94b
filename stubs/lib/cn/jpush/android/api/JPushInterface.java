// Stand-in for the JPush Android client (cn.jpush.android.api), which the Maven registry does not
// serve. Written from this app's calls: only the members it uses.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * The push client: keeps the alias this device is registered under and answers the callback on
 * the main thread. There is no push server here, so setting alias and tags always succeeds.
 */
public class JPushInterface {

    private static volatile String sAlias;

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        sAlias = alias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** The alias last set. */
    public static String getAlias() {
        return sAlias;
    }
}
