// Stand-in for the JPush Android client (cn.jpush.android.api), which the Maven registry does not
// serve. Written from this app's calls: only the members it uses.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Answer to JPushInterface.setAliasAndTags: result code (0 = success), the alias and the tags.
 */
public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
