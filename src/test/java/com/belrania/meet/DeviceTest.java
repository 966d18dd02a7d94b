/*
 * Drives the device screen end to end against Stage.cloud and hub sockets. open() registers a user
 * and one device, optionally brings a hub online, logs in through Stage.home and follows the list
 * row's tap into DeviceHomeActivity; loaded() then blocks until the detail reply has been applied.
 * The last three tests skip that setup: direct() builds the screen from two extras, and the tests
 * feed replies straight to its handlers, reading the dialog each reply picks through dialog().
 * Server traffic is checked by comparing Stage.count for a method name before and after an action,
 * so requests made in earlier tests do not matter.
 */
package com.belrania.meet;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belrania.meet.ui.activity.addwifistep1.AddWifiStep1Activity;
import com.belrania.meet.ui.activity.devicehome.DeviceHomeActivity;
import com.belrania.meet.ui.activity.home.HomeActivity;
import com.belrania.meet.ui.activity.setname.SetNameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends OnStage {
    /**
     * Set by open() and by the first test, so later steps can pull the list this screen was opened
     * from.
     */
    private HomeActivity home;

    /** A user with one device "Box", logged in; the device screen opened from the list. */
    private DeviceHomeActivity open(String mac, boolean online) throws Exception {
        // The MAC also forms the user name, so each test gets its own account and device.
        String user = mac + "@example.com";
        String token = Stage.cloud.addUser(user, "secret1");
        Stage.cloud.addDevice(user, mac, "Box");
        if (online) {
            // Stage.hub connects a socket that sends the MAC and waits until the server reports
            // the device online; offline tests skip this.
            Stage.hub(mac);
        }
        home = Stage.home(token);
        // list() waits for exactly one row, so the tap lands on the only device.
        Stage.click(HomeTest.list(home, 1).getChildAt(0), R.id.rl_click);
        return loaded(Stage.follow(home, DeviceHomeActivity.class));
    }

    /** Waits for the screen's Meet.detail reply. */
    private static DeviceHomeActivity loaded(DeviceHomeActivity d) {
        // The reset-time label is empty until the detail reply is applied, so its text marks the
        // moment the other labels can be asserted.
        Stage.waitUntil(() -> !text(d, R.id.tv_reset_time).isEmpty());
        return d;
    }

    /**
     * Builds the screen from only the device id and online flag extras, with no login or list, for
     * tests that call its reply handlers directly.
     */
    private static DeviceHomeActivity direct(boolean online) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), DeviceHomeActivity.class)
                .putExtra("deviceId", "0F0F0F0F0F0F").putExtra("deviceIsOnline", online);
        return Stage.open(DeviceHomeActivity.class, in);
    }

    private static String text(DeviceHomeActivity d, int id) {
        return Stage.text(d.getWindow().getDecorView(), id);
    }

    private static void click(DeviceHomeActivity d, int id) {
        Stage.click(d.getWindow().getDecorView(), id);
    }

    /** Waits for a shown dialog holding the text and returns its view. */
    private static View dialog(String part) {
        // The newest dialog must be showing and its labels, joined with '|', must contain the
        // text; an older dialog still open behind it never matches.
        Stage.waitUntil(() -> {
            Dialog g = ShadowDialog.getLatestDialog();
            return g != null && g.isShowing() && String.join("|", Stage.texts(g.getWindow().getDecorView())).contains(part);
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Opens the settings menu and taps a row. */
    private static void menu(DeviceHomeActivity d, int row) {
        click(d, R.id.rl_head_setting);
        // The settings button shows a PopupWindow rather than a dialog, so it is taken from the
        // application shadow's latest popup.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        Stage.click(p.getContentView(), row);
    }

    @Test
    public void detailFillsTheScreenAndResetRestartsTheCounter() throws Exception {
        String token = Stage.cloud.addUser("detail@example.com", "secret1");
        Stage.cloud.addDevice("detail@example.com", "0B0B0C0D0E01", "Box");
        home = Stage.home(token);
        // The row is fetched before the rename, so it still carries the old name Box.
        View row = HomeTest.list(home, 1).getChildAt(0);
        // the device changes after the list was loaded: the screen shows what Meet.detail says
        Stage.cloud.addDevice("detail@example.com", "0B0B0C0D0E01", "Garage");
        // The hub comes online only after the list loaded, yet the screen must show the online
        // label, so that state also comes from the detail request.
        Stage.hub("0B0B0C0D0E01");
        Stage.click(row, R.id.rl_click);
        DeviceHomeActivity d = loaded(Stage.follow(home, DeviceHomeActivity.class));
        assertEquals("Garage", text(d, R.id.tv_title));
        // The id is shown with a colon after every two digits: 0B0B0C0D0E01 becomes
        // 0B:0B:0C:0D:0E:01.
        assertEquals("MAC地址：0B:0B:0C:0D:0E:01", text(d, R.id.tv_mac));
        assertEquals("固件版本号：1.0.0", text(d, R.id.tv_version));
        assertEquals("在线", text(d, R.id.tv_device_state));
        assertEquals(R.drawable.shape, HomeTest.icon(d.getWindow().getDecorView(), R.id.iv_device_online));
        assertEquals(R.mipmap.off, HomeTest.icon(d.getWindow().getDecorView(), R.id.iv_light));
        assertEquals(R.mipmap.off, HomeTest.icon(d.getWindow().getDecorView(), R.id.iv_mode));
        assertEquals("建议整机猫砂更换-剩余天数：30天", text(d, R.id.tv_reset_time));

        // Counting before the tap keeps the check independent of resets sent by earlier tests.
        int resets = Stage.count("Meet.reset");
        click(d, R.id.rl_come);
        // Waiting for the toast first ensures the reset request has reached the server before it
        // is counted.
        Stage.waitUntil(() -> "复位成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(resets + 1, Stage.count("Meet.reset"));
    }

    @Test
    public void lightAndModeFollowTheServerAndOfflineShowsTheDialog() throws Exception {
        DeviceHomeActivity d = open("0B0B0C0D0E02", true);
        int sent = Stage.count("Meet.setProperty");
        click(d, R.id.iv_light);
        click(d, R.id.iv_mode);
        // Waiting on the count rather than a toast makes sure both writes reached the server
        // before a fresh screen reads the state.
        Stage.waitUntil(() -> Stage.count("Meet.setProperty") == sent + 2);
        // a new screen starts from the list's "off" and shows the server's state
        DeviceHomeActivity on = loaded(Stage.open(DeviceHomeActivity.class, d.getIntent()));
        View v = on.getWindow().getDecorView();
        assertEquals(R.mipmap.on, HomeTest.icon(v, R.id.iv_light));
        assertEquals(R.mipmap.device_on, HomeTest.icon(v, R.id.iv_device));
        assertEquals(R.mipmap.on, HomeTest.icon(v, R.id.iv_mode));
        click(on, R.id.iv_light);
        click(on, R.id.iv_mode);
        // Toggling both again turns them back off, for four writes in all since the start count.
        Stage.waitUntil(() -> Stage.count("Meet.setProperty") == sent + 4);
        DeviceHomeActivity off = loaded(Stage.open(DeviceHomeActivity.class, d.getIntent()));
        v = off.getWindow().getDecorView();
        assertEquals(R.mipmap.off, HomeTest.icon(v, R.id.iv_light));
        assertEquals(R.mipmap.off, HomeTest.icon(v, R.id.iv_mode));

        // the hub goes away: its push refreshes the screen, and a toggle only shows the dialog
        Stage.hubs.remove(0).close();
        Stage.waitUntil(() -> "离线".equals(text(off, R.id.tv_device_state)));
        click(off, R.id.iv_mode);
        Stage.click(dialog("设备不在线"), R.id.rl_next);
        // The count is still four above the start, so the toggle on an offline device sent no
        // write.
        assertEquals(sent + 4, Stage.count("Meet.setProperty"));
    }

    @Test
    public void cleanNowAsksAboutTheCatThenSpinsUntilFinished() throws Exception {
        DeviceHomeActivity d = open("0B0B0C0D0E03", true);
        // A weight of 3200 with the flag false matches the reply that the refresh test below maps
        // to the cat-in-the-box dialog, so the clean tap asks first.
        Stage.cloud.setDeviceSensors("0B0B0C0D0E03", 3200, false);
        click(d, R.id.iv_clean_bg);
        Stage.click(dialog("检测到猫咪在猫砂盆内"), R.id.rl_retry);
        ImageView bg = d.findViewById(R.id.iv_clean_bg);
        // The clean button animates while cleaning: the first wait sees the animation start, the
        // second sees it cleared when the clean ends.
        Stage.waitUntil(() -> bg.getAnimation() != null);
        Stage.waitUntil(() -> bg.getAnimation() == null);
        assertEquals(d.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firmwareCheckThenUpgrade() throws Exception {
        DeviceHomeActivity d = open("0B0B0C0D0E04", true);
        menu(d, R.id.tv_pop_update);
        Stage.click(dialog("当前设备可升级最新版本"), R.id.rl_retry);
        // showedToast looks at every toast shown, since the second toast replaces the first as the
        // latest.
        Stage.waitUntil(() -> ShadowToast.showedToast("正在远程升级"));
        Stage.waitUntil(() -> ShadowToast.showedToast("升级成功,设备重启中!"));
    }

    @Test
    public void menuShowsWifiRenamesAndRemoves() throws Exception {
        // Opened without a hub, so the device screen starts offline.
        DeviceHomeActivity d = open("0B0B0C0D0E05", false);
        menu(d, R.id.tv_pop_wifi);
        Stage.click(dialog("当前设备连接的WiFi未知"), R.id.rl_check);
        // Only the started intent is checked; the WiFi step screen is not built.
        assertEquals(AddWifiStep1Activity.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        menu(d, R.id.tv_pop_set_name);
        SetNameActivity set = Stage.follow(d, SetNameActivity.class);
        EditText name = set.findViewById(R.id.edit_name);
        assertEquals("Box", name.getText().toString());
        name.setText("Den");
        Stage.click(set.getWindow().getDecorView(), R.id.rl_save);
        Stage.waitUntil(set::isFinishing);
        // The rename screen's result code and intent are handed back to the device screen by hand,
        // as the system would on its close.
        shadowOf(d).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertEquals("Den", text(d, R.id.tv_title));
        // A fresh pull makes the list reload from the server, where the new name must now be
        // stored.
        HomeTest.pull(home);
        Stage.waitUntil(() -> "Den".equals(Stage.text(HomeTest.list(home, 1).getChildAt(0), R.id.tv_name)));

        menu(d, R.id.tv_pop_remove);
        Stage.click(dialog("确定要删除该设备吗"), R.id.rl_retry);
        // The device screen finishes itself after the delete; the emptied list then shows its
        // no-device view.
        Stage.waitUntil(d::isFinishing);
        HomeTest.pull(home);
        Stage.waitUntil(() -> home.findViewById(R.id.rl_no_device).getVisibility() == View.VISIBLE);
    }

    @Test
    public void friendlyTimeCountsStartedDaysUpTo30() {
        // Ten hours within one day counts as 1, thirty-six hours over two dates as 2, fifty days
        // is capped at 30, and an end before the start gives -1.
        assertEquals("1", DeviceHomeActivity.friendly_time("2024-03-01 08:00:00", "2024-03-01 18:00:00"));
        assertEquals("2", DeviceHomeActivity.friendly_time("2024-03-01 08:00:00", "2024-03-02 20:00:00"));
        assertEquals("30", DeviceHomeActivity.friendly_time("2024-03-01 08:00:00", "2024-04-20 08:00:00"));
        assertEquals("-1", DeviceHomeActivity.friendly_time("2024-03-03 08:00:00", "2024-03-01 08:00:00"));
    }

    @Test
    public void refreshReplyPicksTheCleanDialog() {
        DeviceHomeActivity d = direct(true);
        // A full bin is reported even with a weight of 3000, a weight of 3000 alone gives the cat
        // dialog, weight 0 with isCleaning gives the cleaning dialog, and weight 0 alone the
        // no-cat dialog.
        String[][] cases = {
                {"{\"isFull\":\"1\",\"weight\":3000}", "集便仓已满"},
                {"{\"isFull\":\"0\",\"weight\":3000}", "检测到猫咪在猫砂盆内"},
                {"{\"isFull\":\"0\",\"weight\":0,\"isCleaning\":true}", "设备正在清洗中"},
                {"{\"weight\":0}", "未检测到猫咪"},
        };
        for (String[] c : cases) {
            // Each case is wrapped in a result object next to a hub id equal to the screen's
            // device id; each dialog is dismissed before the next reply.
            d.getRefreshInformationSuccess("{\"result\":" + c[0] + ",\"hub\":\"0F0F0F0F0F0F\"}");
            dialog(c[1]).findViewById(R.id.rl_check).performClick();
        }
        // A reply with props.status 0 and no result brings up the offline dialog, although the
        // screen was opened online.
        d.getRefreshInformationSuccess("{\"props\":{\"status\":0}}");
        dialog("设备不在线").findViewById(R.id.rl_next).performClick();
        // A screen opened offline shows the offline dialog even for a reply that would otherwise
        // pick the no-cat dialog.
        direct(false).getRefreshInformationSuccess("{\"result\":{\"weight\":0}}");
        dialog("设备不在线");
    }

    @Test
    public void updateReplyNeedsCanUpgradeTrueAndAVersion() {
        DeviceHomeActivity d = direct(true);
        // The upgrade offer needs canUpgrade true and a version; false with a version, or true
        // with a null version, each bring up the cannot-upgrade dialog.
        d.getUpdateSuccess("{\"canUpgrade\":true,\"version\":\"2.0\"}");
        dialog("当前设备可升级最新版本").findViewById(R.id.rl_check).performClick();
        d.getUpdateSuccess("{\"canUpgrade\":false,\"version\":\"2.0\"}");
        dialog("当前设备无法升级成最新版本").findViewById(R.id.rl_next).performClick();
        d.getUpdateSuccess("{\"canUpgrade\":true,\"version\":null}");
        dialog("当前设备无法升级成最新版本");
    }
}
