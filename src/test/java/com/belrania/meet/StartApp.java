/*
 * Brings up the local cloud and hub servers once for the class, then starts the app at
 * LoginActivity with the device marked connected and dumps what a user would read. The hub takes
 * its port from the meet.hubPort system property, one device id and a single network entry pairing
 * HomeWifi with 3. After Stage.pass(500) the test prints the screen's class name, then print walks
 * the view tree depth-first.
 */
package com.belrania.meet;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrania.meet.ui.activity.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.HubServer;

/**
 * Starts the app as a phone does, under Robolectric, against the cloud and hub stand-ins on this
 * machine, and prints the screen it shows: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void standIns() throws Exception {
        Stage.cloud();
        HubServer.start(Integer.getInteger("meet.hubPort"), "A0B1C2D3E4F5",
                Arrays.asList(new String[][]{{"HomeWifi", "3"}}));
    }

    @Test
    public void start() {
        Stage.connected();
        Activity screen = Stage.open(LoginActivity.class);
        Stage.pass(500);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View v) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped as well.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
