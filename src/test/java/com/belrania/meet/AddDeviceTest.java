/*
 * Drives the add-device flow under Robolectric: home's add button, device selection, step 1, step
 * 3 (network name and password for the hub), the two scan screens, and the byte frames ConnectHub
 * builds and parses. Step 4 lists the networks the hub sees, and step 5 lists the phone's own
 * scan. Each test first sets the phone's Wi-Fi and location state with phone(). Tests that need a
 * hub start a HubServer on the port in the meet.hubPort system property and keep it in the hub
 * field, which stopHub stops after the test. Tests that reach step 3 open it through step3(), as
 * step 1 would while the phone is on the hub's network. The state that crosses screens is the
 * activity results and the "wifiList" preference.
 */
package com.belrania.meet;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrania.meet.ui.activity.addwifistep1.AddWifiStep1Activity;
import com.belrania.meet.ui.activity.addwifistep3.AddWifiStep3Activity;
import com.belrania.meet.ui.activity.addwifistep4.AddWifiStep4Activity;
import com.belrania.meet.ui.activity.addwifistep5.AddWifiStep5Activity;
import com.belrania.meet.ui.activity.home.HomeActivity;
import com.belrania.meet.ui.activity.selectdevice.SelectDeviceActivity;
import com.belrania.meet.utils.ByteUtils;
import com.belrania.meet.utils.ConnectHub;
import com.belrania.meet.utils.MacCallback;
import com.belrania.meet.utils.SPUtils;
import com.belrania.meet.utils.WifiListCallback;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import stubs.HubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddDeviceTest extends OnStage {
    /**
     * Fine and coarse location travel together: phone() grants or denies both, and the permission
     * test answers with a result array of this length.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Stays null in tests that never start a hub, which is why stopHub checks it.
     */
    private HubServer hub;

    @After
    public void stopHub() {
        if (hub != null) {
            hub.stop();
        }
    }

    @Test
    public void addButtonLeadsThroughSelectAndStep1ToStep3() {
        HomeActivity home = Stage.home(Stage.cloud.addUser("select@example.com", "secret1"));
        // The name step 3 shows here comes from the phone's current connection, HomeNet, because
        // no "wifiList" is stored in this test.
        phone("HomeNet", true, true);
        Stage.click(home.getWindow().getDecorView(), R.id.rl_add_pet);
        SelectDeviceActivity select = Stage.follow(home, SelectDeviceActivity.class);
        Stage.click(select.getWindow().getDecorView(), R.id.rl_litter_box);
        AddWifiStep1Activity step1 = Stage.follow(select, AddWifiStep1Activity.class);
        // Choosing the litter box closes the selection screen, so leaving step 1 returns to home,
        // not to the selection list.
        assertTrue(select.isFinishing());
        Stage.click(step1.getWindow().getDecorView(), R.id.rl_next);
        AddWifiStep3Activity step3 = Stage.follow(step1, AddWifiStep3Activity.class);
        assertEquals("HomeNet", Stage.text(step3.getWindow().getDecorView(), R.id.tv_wifi_name));
        // Step 3 reports the hub added: step 1 closes too, back on the list.
        shadowOf(step1).receiveResult(step3.getIntent(), 2, new Intent());
        assertTrue(step1.isFinishing());
    }

    @Test
    public void step3ConfiguresTheHubAndAddsItOnceOnline() {
        // The hub sees HomeNet, the network step 3 will send it, so once configured it can report
        // itself online.
        hub = hub("A1B2C3D4E5F6", "HomeNet");
        HomeActivity home = Stage.home(Stage.cloud.addUser("add@example.com", "secret1"));
        // A stored one-name JSON array is what step 3 displays, ahead of the MEET_S01 extra that
        // step3() passes.
        new SPUtils(RuntimeEnvironment.getApplication()).putString("wifiList", "[\"HomeNet\"]");
        phone("MEET_S01", true, true);
        AddWifiStep3Activity step3 = step3();
        View v = step3.getWindow().getDecorView();
        assertEquals("HomeNet", Stage.text(v, R.id.tv_wifi_name));
        ((EditText) v.findViewById(R.id.edit_password)).setText("pass1234");
        Stage.click(v, R.id.rl_next);
        // ahead() never ends the wait itself; each poll it moves the retry clock on, so only step
        // 3 finishing stops the loop.
        Stage.waitUntil(() -> step3.isFinishing() || ahead());
        assertEquals("Device added", ShadowToast.getTextOfLatestToast());
        // Result code 2 is the one the first test shows step 1 treating as "hub added".
        assertEquals(2, shadowOf(step3).getResultCode());
        // Home comes back to the front and reloads its list.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(home);
        in.callActivityOnResume(home);
        RecyclerView list = home.findViewById(R.id.rv_view);
        // The list fills only after the reload's answer arrives; one row is the hub just added.
        Stage.waitUntil(() -> list.getChildCount() == 1);
        assertEquals("MOME", Stage.text(list.getChildAt(0), R.id.tv_name));
    }

    @Test
    public void step3MessagesForEmptyFieldsWrongWifiNoHubAndAHubThatStaysOffline() {
        // No wifiList is stored and no hub runs yet, so the first clicks fail on input checks
        // before anything is sent.
        Stage.home(Stage.cloud.addUser("offline@example.com", "secret1"));
        phone("MEET_S01", true, true);
        AddWifiStep3Activity step3 = step3();
        View v = step3.getWindow().getDecorView();
        Stage.click(v, R.id.rl_next);
        // Checks run in order: network name first, then password, then the phone's Wi-Fi; each
        // click here fails on the next unmet one.
        assertEquals("请先点击下方【点击添加新Wi-Fi】", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.tv_wifi_name)).setText("FarNet");
        Stage.click(v, R.id.rl_next);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.edit_password)).setText("pass1234");
        // With both fields filled, switching the phone off MEET_S01 makes the Wi-Fi check the
        // failing one.
        phone("HomeNet", true, true);
        Stage.click(v, R.id.rl_next);
        assertEquals("你当前连接的不是MEET设备的WiFi", ShadowToast.getTextOfLatestToast());

        phone("MEET_S01", true, true);
        Stage.click(v, R.id.rl_next);
        // No hub is listening yet, so connecting fails and a dialog shows; latestDialogText reads
        // its first text.
        Stage.waitUntil(() -> "连接设备失败，请确认手机已连上设备的Wi-Fi。".equals(latestDialogText()));
        // Retry once the hub is there; it does not see FarNet, so it never comes online.
        hub = hub("B1B2C3D4E5F6", "HomeNet");
        // Meet.add calls are counted from here, so those made earlier in the session don't count
        // toward the retry total.
        int before = Stage.count("Meet.add");
        Stage.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rl_check);
        Stage.waitUntil(() -> "设备未能上线，请检查Wi-Fi名称和密码后重试。".equals(latestDialogText()) || ahead());
        // The wait ends at 12 or more calls, and the equality below then proves no 13th attempt
        // followed.
        Stage.waitUntil(() -> Stage.count("Meet.add") - before >= 12);
        assertEquals(12, Stage.count("Meet.add") - before);
        // The "Next" button in the offline dialog closes step 3 rather than retrying.
        Stage.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rl_next);
        assertTrue(step3.isFinishing());
    }

    @Test
    public void step4ListsTheNetworksTheHubSeesAndATapFillsStep3() {
        // The hub sees HomeNet then Cafe, so pick() tapping the second row chooses Cafe.
        hub = hub("C1B2C3D4E5F6", "HomeNet", "Cafe");
        phone("MEET_S01", true, true);
        AddWifiStep3Activity step3 = step3();
        Activity step4 = pick(step3, R.id.rl_scan_wifi, AddWifiStep4Activity.class, "HomeNet", "Cafe");
        assertEquals("Cafe", Stage.text(step3.getWindow().getDecorView(), R.id.tv_wifi_name));
        // Choosing a network on step 4 leaves "wifiList" holding only that one name.
        assertEquals("[\"Cafe\"]", new SPUtils(step4).getString("wifiList", ""));
    }

    @Test
    public void step5ListsTheNetworksThePhoneSeesAndATapFillsStep3() {
        phone("MEET_S01", true, true);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The phone's scan holds HomeNet twice and one blank name; step 5 must show just HomeNet,
        // Cafe: blanks dropped, a repeat kept once, in first-seen order.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("HomeNet"), scan(""), scan("Cafe"), scan("HomeNet")));
        AddWifiStep3Activity step3 = step3();
        pick(step3, R.id.rl_scan_wifi_phone, AddWifiStep5Activity.class, "HomeNet", "Cafe");
        assertEquals("Cafe", Stage.text(step3.getWindow().getDecorView(), R.id.tv_wifi_name));
    }

    @Test
    public void scanButtonsAskForLocationThenOpenTheirList() {
        // Location off and not granted: the phone-scan button shows a GPS dialog and asks for no
        // permission.
        phone("MEET_S01", false, false);
        AddWifiStep3Activity step3 = step3();
        Stage.click(step3.getWindow().getDecorView(), R.id.rl_scan_wifi_phone);
        Dialog gps = ShadowDialog.getLatestDialog();
        assertEquals("当前手机未开启GPS服务,无法获取wifi列表。",
                ((TextView) gps.findViewById(android.R.id.message)).getText().toString());
        gps.dismiss();
        // Location on but still not granted: the same button now triggers the system permission
        // request.
        phone("MEET_S01", true, false);
        Stage.click(step3.getWindow().getDecorView(), R.id.rl_scan_wifi_phone);
        // The system's prompt opens; the user grants it and the phone's list opens.
        ShadowActivity.PermissionsRequest ask = shadowOf(step3).getLastRequestedPermission();
        // Robolectric records the permission prompt as a started activity; reading it here also
        // clears it, so the next started activity read is the one that follows the grant.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(step3).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so this
        // reports both permissions granted.
        step3.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[LOCATION.length]);
        Intent next = shadowOf(step3).getNextStartedActivity();
        // Comparing against null keeps a missing start as an assertion failure, not a
        // NullPointerException.
        assertEquals(AddWifiStep5Activity.class.getName(), next == null ? null : next.getComponent().getClassName());
        // The hub's list needs the hub's Wi-Fi.
        phone("HomeNet", true, true);
        Stage.click(step3.getWindow().getDecorView(), R.id.rl_scan_wifi);
        // Step 4 still opens on the wrong network; it then shows the toast and closes itself.
        Activity step4 = Stage.follow(step3, AddWifiStep4Activity.class);
        assertEquals("你当前连接的不是MEET设备的WiFi", ShadowToast.getTextOfLatestToast());
        assertTrue(step4.isFinishing());
    }

    @Test
    public void hubFramesFollowTheirLayout() throws Exception {
        byte[] f = ConnectHub.setAllWifi("HomeNet", "pw1", "127.0.0.1", "7494");
        // The frame has a fixed size of 220 bytes, whatever the field lengths.
        assertEquals(220, f.length);
        // The first 21 bytes are a 13-byte prefix, the 7 bytes of HomeNet, then FF padding.
        assertEquals("AAAAAAAA00D2041F9999999907" + ByteUtils.bytesToHexString("HomeNet".getBytes()) + "FF",
                ByteUtils.bytesToHexString(Arrays.copyOf(f, 21)));
        // Each field is a length byte followed by its text: 3 at 77 with pw1 from 78, and 9 at 142
        // with the address from 143.
        assertEquals(3, f[77]);
        assertEquals("pw1", new String(f, 78, 3));
        assertEquals(9, f[142]);
        assertEquals("127.0.0.1", new String(f, 143, 9));
        // From 207: the port length 4, "7494" as ASCII, FF padding, then the four closing bytes.
        assertEquals("0437343934FFFFFFFFABABABAB", ByteUtils.bytesToHexString(Arrays.copyOfRange(f, 207, 220)));

        // The list reply: MAC at bytes 8..19, the networks split on "2C", empty fields kept.
        hub = HubServer.start(Integer.getInteger("meet.hubPort"), "D1D2D3D4D5D6",
                Arrays.asList(new String[]{"HomeNet", "WPA2"}, new String[]{"Cafe", ""}));
        final List<Object> got = Collections.synchronizedList(new ArrayList<>());
        // Failure codes arrive as messages on the main looper; the handler records each one's what
        // value in got.
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what);
            }
        };
        // The same connector is reused for the configuration send below, after its list fetch has
        // closed its streams.
        ConnectHub one = new ConnectHub();
        one.getWifiList(one.initBytes(), new WifiListCallback() {
            @Override
            public void getWifiList(ArrayList<com.belrania.meet.utils.WifiInfo> list, byte[] mac) {
                got.add(new String(mac) + list.get(0).getName() + "|" + list.get(1).getName() + list.size());
            }
        }, h);
        // Expected text: MAC, first name, "|", second name, then the list size 2.
        Stage.waitUntil(() -> got.contains("D1D2D3D4D5D6HomeNet|Cafe2"));
        // The configuration reply: MAC at 12..23 when byte 24 is 0, else message 7; the connector
        // that fetched the list, and closed its streams after, connects again for it.
        Stage.ended(ConnectHub.class.getName() + "$");
        one.sendAllWifi(ConnectHub.setAllWifi("Cafe", "pw1", "127.0.0.1", "1"), new MacCallback() {
            @Override
            public void getmac(byte[] mac) {
                got.add(new String(mac));
            }
        }, h);
        // Port "x" and no callback: this send is expected to end in message 7 rather than a MAC.
        new ConnectHub().sendAllWifi(ConnectHub.setAllWifi("Cafe", "pw1", "127.0.0.1", "x"), null, h);
        Stage.waitUntil(() -> got.contains("D1D2D3D4D5D6") && got.contains(7));
        // A reply to another 04 command is the version's failure (8), never its success (2).
        new ConnectHub().sendVersion(ConnectHub.setAllWifi("Cafe", "pw1", "127.0.0.1", "1"), h);
        Stage.waitUntil(() -> got.contains(8) || got.contains(2));
        // Waiting for either code, then asserting 2 is absent, fails fast on a wrong success
        // instead of timing out.
        assertFalse(got.contains(2));
    }

    @Test
    public void step4TapDuringANewListHitsARowOfTheListShown() throws Exception {
        hub = hub("E1B2C3D4E5F6", "HomeNet", "Cafe");
        phone("MEET_S01", true, true);
        AddWifiStep4Activity step4 = Stage.open(AddWifiStep4Activity.class);
        RecyclerView list = step4.findViewById(R.id.rv_view);
        // Two rows, HomeNet and Cafe, from the first hub.
        Stage.waitUntil(() -> list.getChildCount() == 2);
        // The hub now sees one network; the user pulls (the spinner's animation, which ends in
        // onRefresh, is not drawn here) and taps the last row while the new list comes in.
        hub.stop();
        hub = hub("E1B2C3D4E5F6", "Only");
        step4.onRefresh();
        // The wait ends when the new data has arrived but the rows aren't laid out again (adapter
        // count differs from rows drawn, no pending updates), or when layout shows the single new
        // row.
        Stage.waitUntil(() -> list.getAdapter().getItemCount() != list.getChildCount() && !list.hasPendingAdapterUpdates()
                || list.getChildCount() == 1);
        // The last drawn row may be a stale Cafe row; the tap must still resolve against the new
        // list, whose only entry is "Only".
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("Only", shadowOf(step4).getResultIntent().getStringExtra("wifiName"));
    }

    /** Opens a scan screen from step 3, taps the second network, and hands the result back. */
    private static Activity pick(AddWifiStep3Activity step3, int button, Class<? extends Activity> cls, String... names) {
        Stage.click(step3.getWindow().getDecorView(), button);
        Activity scan = Stage.follow(step3, cls);
        RecyclerView list = scan.findViewById(R.id.rv_view);
        // Rows appear only after the list is loaded, so this waits until exactly as many rows as
        // expected names are drawn.
        Stage.waitUntil(() -> list.getChildCount() == names.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], Stage.text(list.getChildAt(i), R.id.tv_wifi_name));
        }
        // The second row is tapped each time, so callers list the wanted network second.
        list.getChildAt(1).performClick();
        assertTrue(scan.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so it is handed
        // to step 3 here.
        shadowOf(step3).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        return scan;
    }

    /** Step 3 as step 1 opens it while the phone is on the hub's Wi-Fi. */
    private static AddWifiStep3Activity step3() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddWifiStep3Activity.class);
        // "MEET_S01" as the extra matches the hub SSID the other tests put the phone on.
        return Stage.open(AddWifiStep3Activity.class, i.putExtra("wifiName", "MEET_S01"));
    }

    /** The Wi-Fi the phone is on, whether location is on, whether location is granted. */
    private static void phone(String ssid, boolean location, boolean granted) {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // Every later read of the phone's current Wi-Fi sees this SSID until phone() is called
        // again.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched together, so either location check in the app sees the same
        // state.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, location);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, location);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        }
    }

    private static HubServer hub(String mac, String... seen) {
        List<String[]> nets = new ArrayList<>();
        for (String s : seen) {
            nets.add(new String[]{s, "WPA2"});
        }
        try {
            return HubServer.start(Integer.getInteger("meet.hubPort"), mac, nets);
        } catch (Exception e) {
            // Any failure to start the hub fails the test as an AssertionError rather than a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static ScanResult scan(String ssid) {
        // Only the SSID varies; BSSID, security, signal level -50 and channel frequency 2412 are
        // the same for every entry.
        return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2]", -50, 2412);
    }

    /** Lets the retry clock run ahead of real time; never the condition itself. */
    private static boolean ahead() {
        // Moves the Stage clock forward by 1000 on each poll; returning false leaves the decision
        // to the other half of the condition.
        Stage.pass(1000);
        return false;
    }

    private static String latestDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Dismissed dialogs count as none, so a wait does not match the text of a dialog already
        // closed.
        if (d == null || !d.isShowing()) {
            return null;
        }
        List<String> texts = Stage.texts(d.getWindow().getDecorView());
        return texts.isEmpty() ? null : texts.get(0);
    }
}
