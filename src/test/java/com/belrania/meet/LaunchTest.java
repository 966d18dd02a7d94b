/*
 * Checks that the launcher intent for the app's package resolves to the login screen, and that the
 * built login screen shows both its login and register buttons.
 */
package com.belrania.meet;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.belrania.meet.ui.activity.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends OnStage {
    @Test
    public void launcherOpensLoginScreenWithItsButtons() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.belrania.meet");
        PackageManager pm = MyApplication.getContext().getPackageManager();
        // resolveActivity picks the activity declared with the launcher category for this package.
        ResolveInfo launcher = pm.resolveActivity(main, 0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);

        LoginActivity login = Stage.open(LoginActivity.class);
        assertTrue(login.findViewById(R.id.rl_login).isShown());
        assertTrue(login.findViewById(R.id.rl_register).isShown());
    }
}
