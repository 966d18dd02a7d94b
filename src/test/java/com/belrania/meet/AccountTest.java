/*
 * Drives the login, register, forgotten-password and re-login flows under Robolectric against the
 * server held in Stage.cloud. Tests add accounts there, open a screen, and tap through its dialogs
 * with the helpers at the bottom. They then check the latest toast, the screen that opens, and
 * what SPUtils saved. Toasts from local field checks are read at once. Toasts that depend on a
 * server reply are awaited with waitToast, because the reply arrives after the click returns.
 */
package com.belrania.meet;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.ui.activity.home.HomeActivity;
import com.belrania.meet.ui.activity.login.LoginActivity;
import com.belrania.meet.ui.activity.relogin.ReLoginActivity;
import com.belrania.meet.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends OnStage {
    @Test
    public void logInWithPasswordStoresUserAndOpensHome() {
        // addUser returns the token this account will get, which is compared below with the saved
        // TOKEN.
        String token = Stage.cloud.addUser("login@example.com", "secret1");
        LoginActivity login = loginScreen();
        logIn(login, "login@example.com", "secret1");
        Stage.follow(login, HomeActivity.class);
        SPUtils sp = new SPUtils(login);
        assertEquals(token, sp.getString("TOKEN"));
        assertEquals("login@example.com", sp.getString("USER_NAME"));
        // Passes only when something is stored under USER_PASSWORD and it does not hold the typed
        // text.
        assertFalse(sp.getString("USER_PASSWORD").contains("secret1"));
    }

    @Test
    public void logInWhileTheConnectionIsDownReconnectsFirstOrSaysSo() throws Exception {
        Stage.cloud.addUser("down@example.com", "secret1");
        LoginActivity login = loginScreen();
        // The test stops the server and then waits for MinaClient to see the drop, so the login
        // meets a closed connection instead of racing the shutdown.
        Stage.cloud.stop();
        try {
            Stage.waitUntil(() -> !MinaClient.isConnected());
            logIn(login, "down@example.com", "secret1");
            waitToast(login.getString(R.string.int_error));
        } finally {
            // restart sits in finally, so a failed assertion does not leave the server down for
            // later tests.
            Stage.cloud.restart();
        }
        logIn(login, "down@example.com", "secret1");
        Stage.follow(login, HomeActivity.class);
    }

    @Test
    public void logInEmptyFieldUnknownUserAndWrongPasswordGiveTheirMessages() {
        Stage.cloud.addUser("known@example.com", "secret1");
        LoginActivity login = loginScreen();
        // Empty fields are checked locally, so the toast is already there; the two server cases
        // below need waitToast.
        logIn(login, "", "secret1");
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        logIn(login, "known@example.com", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        logIn(login, "nobody@example.com", "secret1");
        waitToast(login.getString(R.string.user_does_not_exist));
        logIn(login, "known@example.com", "secret2");
        waitToast(login.getString(R.string.your_password_identification_mismatched));
    }

    @Test
    public void registerRefusesATakenAddressThenOpensHome() {
        Stage.cloud.addUser("taken@example.com", "secret1");
        LoginActivity login = loginScreen();
        Dialog d = dialog(login, R.id.rl_register);
        // With the fields still empty, register gives the address check toast at once.
        Stage.click(root(d), R.id.rl_register);
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        type(d, R.id.edit_phone, "taken@example.com");
        type(d, R.id.edit_password, "secret1");
        Stage.click(root(d), R.id.rl_register);
        waitToast("该账号已被注册");

        type(d, R.id.edit_phone, "new@example.com");
        Stage.click(root(d), R.id.rl_get_msm);
        waitToast("获取验证码成功");
        // lastCode returns the code the server holds for this address, typed in as a user would.
        type(d, R.id.edit_code, Stage.cloud.lastCode("new@example.com"));
        // abc12 is refused as too weak, and secret1 below is accepted.
        type(d, R.id.edit_password, "abc12");
        Stage.click(root(d), R.id.rl_register);
        waitToast("账号密码过于简单,请重新输入新的密码。");
        type(d, R.id.edit_password, "secret1");
        Stage.click(root(d), R.id.rl_register);
        Stage.follow(login, HomeActivity.class);
        SPUtils sp = new SPUtils(login);
        assertEquals("new@example.com", sp.getString("USER_NAME"));
        // The new account's token is not known beforehand, so only its length of 32 is checked.
        assertEquals(32, sp.getString("TOKEN").length());
    }

    @Test
    public void verificationCodeIsSentAndTheButtonCountsDown() {
        LoginActivity login = loginScreen();
        Dialog d = dialog(login, R.id.rl_register);
        type(d, R.id.edit_phone, "code@example.com");
        Stage.click(root(d), R.id.rl_get_msm);
        waitToast("获取验证码成功");
        assertTrue(Stage.cloud.methodsReceived().contains("User.sendSms"));
        // Two seconds in, the label has to match digits followed by " S" with the button disabled.
        // After a further 60000 ms, the default text and clickability return, so the countdown
        // ends within 62 seconds of the tap.
        Stage.pass(2000);
        assertTrue(Stage.text(root(d), R.id.tv_get_msm).matches("\\d+ S"));
        assertFalse(d.findViewById(R.id.rl_get_msm).isClickable());
        Stage.pass(60000);
        assertEquals("获取验证码", Stage.text(root(d), R.id.tv_get_msm));
        assertTrue(d.findViewById(R.id.rl_get_msm).isClickable());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
        Stage.cloud.addUser("13800000000", "oldpass1");
        LoginActivity login = loginScreen();
        Dialog d = forgetDialog(login);
        type(d, R.id.edit_phone_forget, "13800000000");
        Stage.click(root(d), R.id.rl_forget_getMsm);
        waitToast("获取验证码成功");
        assertTrue(Stage.text(root(d), R.id.tv_msm_forget).endsWith(" S"));
        type(d, R.id.edit_code_forget, Stage.cloud.lastCode("13800000000"));
        type(d, R.id.edit_password_forget, "abc");
        Stage.click(root(d), R.id.rl_set_new_password);
        waitToast("当前密码过于简单,请重新输入。");
        type(d, R.id.edit_password_forget, "newpass1");
        Stage.click(root(d), R.id.rl_set_new_password);
        waitToast("修改密码成功");

        logIn(login, "13800000000", "newpass1");
        Stage.follow(login, HomeActivity.class);
    }

    @Test
    public void reLoginScreenConnectsItselfAndLogsInAgain() throws Exception {
        String token = Stage.cloud.addUser("again@example.com", "secret1");
        // The client is connected and then dropped, so ReLoginActivity opens with no connection
        // and an empty token and has to reconnect before this login.
        Stage.connected();
        MinaClient.disCon();
        // as log-out leaves it
        new SPUtils(MyApplication.getContext()).putString("TOKEN", "");
        ReLoginActivity re = Stage.open(ReLoginActivity.class);
        Stage.connected();
        logIn(re, "again@example.com", "secret1");
        Stage.follow(re, HomeActivity.class);
        SPUtils sp = new SPUtils(re);
        assertEquals(token, sp.getString("TOKEN"));
        assertFalse(sp.getString("USER_PASSWORD").contains("secret1"));
    }

    @Test
    public void forgottenPasswordChecksPhonePasswordAndCode() {
        LoginActivity login = loginScreen();
        Dialog d = forgetDialog(login);
        // Each row fills one more field and taps reset. The toast names the next check that fails:
        // with 1380000, seven digits, the phone fails first. Then the empty password fails, then
        // the empty code. Last, 123456 is rejected before any code was requested.
        Object[][] steps = {
                {R.id.edit_phone_forget, "1380000", "请输入正确的手机号"},
                {R.id.edit_phone_forget, "13800000001", "请输入正确的密码"},
                {R.id.edit_password_forget, "newpass1", "请输入正确的验证码"},
                {R.id.edit_code_forget, "123456", "验证码无效"},
        };
        for (Object[] s : steps) {
            type(d, (Integer) s[0], (String) s[1]);
            Stage.click(root(d), R.id.rl_set_new_password);
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        Stage.click(root(d), R.id.rl_forget_getMsm);
        waitToast("获取验证码成功");
        String code = Stage.cloud.lastCode("13800000001");
        // Picks a code sure to differ from the one sent: 000001 when the sent code is 000000,
        // otherwise 000000.
        type(d, R.id.edit_code_forget, code.equals("000000") ? "000001" : "000000");
        Stage.click(root(d), R.id.rl_set_new_password);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorTextsGiveTheirMessages() {
        // Opened without Stage.connected, because these cases call the error handlers directly and
        // send nothing.
        LoginActivity login = Stage.open(LoginActivity.class);
        // Each row gives the handler, the server's error text, and the toast it must produce; the
        // timeout text falls back to the general login failure message.
        String[][] cases = {
                {"login", "User is not activated yet.", login.getString(R.string.user_is_not_activated_yet)},
                {"login", "Operation timeout", login.getString(R.string.login_failed)},
                {"register", "Phone number already taken by other users", "该账号已被注册"},
                {"register", "Your password is not strong enough for the lowest safety standard",
                        "账号密码过于简单,请重新输入新的密码。"},
                {"register", "Invalid arguments for User.register", "注册失败"},
        };
        for (String[] c : cases) {
            if (c[0].equals("login")) {
                login.LoginError(c[1]);
            } else {
                login.registerError(c[1]);
            }
            // c[1] is the assertion message, so a failure names the server text that mapped wrong.
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    static LoginActivity loginScreen() {
        Stage.connected();
        return Stage.open(LoginActivity.class);
    }

    /** Taps a button of the screen and returns the dialog it opens. */
    private static Dialog dialog(Activity screen, int button) {
        Stage.click(screen.getWindow().getDecorView(), button);
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog forgetDialog(Activity screen) {
        Stage.click(root(dialog(screen, R.id.rl_login)), R.id.rl_forget_password);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens a new login dialog on each call, fills both fields and taps its login button.
     */
    static void logIn(Activity screen, String ident, String password) {
        Dialog d = dialog(screen, R.id.rl_login);
        type(d, R.id.edit_phone, ident);
        type(d, R.id.edit_password, password);
        Stage.click(root(d), R.id.rl_login);
    }

    private static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static void waitToast(String text) {
        Stage.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
