/*
 * Drives user flows through the real screens on the shared stage that OnStage sets up. The first
 * test logs in through AccountTest's helpers and opens the user tab. It then checks the agreement
 * screen and the about page, driving the page's WebViewClient by hand through ShadowWebView, and
 * ends by logging out. The second test sends a push broadcast to an open home screen and waits for
 * the app to log in again by token.
 */
package com.belrania.meet;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.belrania.meet.ui.activity.home.HomeActivity;
import com.belrania.meet.ui.activity.login.LoginActivity;
import com.belrania.meet.ui.activity.relogin.ReLoginActivity;
import com.belrania.meet.ui.activity.userprotocol.UserProtocolActivity;
import com.belrania.meet.ui.activity.webview.WebViewActivity;
import com.belrania.meet.ui.fragemnt.user.UserFragment;
import com.belrania.meet.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserTest extends OnStage {
    /**
     * Activity treats back as a press only when an up event follows a down it tracked, so both
     * events are sent.
     */
    private static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void userTabShowsUserOpensAgreementAndPageAndLogsOut() {
        Stage.cloud.addUser("user@example.com", "secret1");
        LoginActivity login = AccountTest.loginScreen();
        AccountTest.logIn(login, "user@example.com", "secret1");
        HomeActivity home = Stage.follow(login, HomeActivity.class);
        Stage.click(home.getWindow().getDecorView(), R.id.rl_user);
        // The tab's views are reached through the UserFragment that HomeTest reports as shown, not
        // through the Activity's window.
        View tab = HomeTest.shown(home, UserFragment.class).getView();
        assertEquals("user@example.com", Stage.text(tab, R.id.tv_user_name));

        Stage.click(tab, R.id.rl_user_protocol);
        UserProtocolActivity protocol = Stage.follow(home, UserProtocolActivity.class);
        assertEquals("User Agreement", Stage.text(protocol.getWindow().getDecorView(), R.id.tv_title));
        // Only the opening heading of the agreement body is compared, so edits later in the text
        // don't break the test.
        assertTrue(Stage.text(protocol.getWindow().getDecorView(), R.id.tv_context).startsWith("一、特别提示"));
        Stage.click(protocol.getWindow().getDecorView(), R.id.rl_back);
        assertTrue(protocol.isFinishing());

        Stage.click(tab, R.id.rl_about);
        WebViewActivity page = Stage.follow(home, WebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // Robolectric fetches nothing over the network, so the shadow's record of the last
        // requested URL shows which page was asked for.
        assertEquals(Constants.Url.ABOUT_BELRANIA, shadow.getLastLoadedUrl());
        assertEquals("关于我们", Stage.text(page.getWindow().getDecorView(), R.id.tv_head_title));
        // The bar hides once the page has finished, and shows again while the next one loads.
        shadow.getWebViewClient().onPageFinished(web, Constants.Url.ABOUT_BELRANIA);
        // The page never finishes by itself here, so onPageFinished is called directly to reach
        // the hidden-bar state.
        assertEquals(View.GONE, page.findViewById(R.id.progressbar).getVisibility());
        // A link followed inside the page; back returns to the page before it, then closes.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/next");
        assertEquals("https://www.example.com/next", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageStarted(web, "https://www.example.com/next", null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.progressbar).getVisibility());
        // With history reported, back must step the WebView back once and leave the Activity open.
        shadow.setCanGoBack(true);
        back(page);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // With no history left, the same back press falls through and finishes the Activity.
        shadow.setCanGoBack(false);
        back(page);
        assertTrue(page.isFinishing());

        Stage.click(tab, R.id.rl_logout);
        Stage.follow(home, ReLoginActivity.class);
        assertTrue(home.isFinishing());
        // Logging out leaves TOKEN stored as an empty string in SPUtils, and the home screen
        // finishes behind ReLoginActivity.
        assertEquals("", new SPUtils(home).getString("TOKEN"));
    }

    @Test
    public void pushMessageLeadsOpenScreenToLogInAgainByToken() {
        // Stage.home logs the new account in directly, skipping the login screen used in the first
        // test.
        HomeActivity home = Stage.home(Stage.cloud.addUser("push@example.com", "secret1"));
        Stage.closeFinished();
        // Calls counted before the broadcast are set aside, so the wait below matches only a login
        // caused by the push.
        int before = Stage.count("User.loginByToken");
        // As the push SDK delivers a message to the app.
        home.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .addCategory(home.getPackageName()).setPackage(home.getPackageName()));
        // The broadcast's category and package are the app's own package, so it reaches only this
        // app's receivers. Waiting for exactly one more call also catches a push that logs in
        // twice.
        Stage.waitUntil(() -> Stage.count("User.loginByToken") == before + 1);
    }
}
