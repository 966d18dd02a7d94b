/*
 * Checks the home screen: its three tabs and the fragment each shows, the device list loaded from
 * Stage.cloud with its pull and empty-view reloads, the double-back exit, and the list adapter's
 * choice of icons and time text. The static helpers list(), pull(), shown() and icon() are shared
 * with DeviceTest and MessageTest. list() polls the RecyclerView until it has exactly the expected
 * number of children, which also serves as the wait for the server reply, and icon() names a
 * picture by the resource id its drawable was created from.
 */
package com.belrania.meet;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.belrania.meet.adapter.V2DeviceAdapter;
import com.belrania.meet.bean.DevList;
import com.belrania.meet.ui.activity.devicehome.DeviceHomeActivity;
import com.belrania.meet.ui.activity.home.HomeActivity;
import com.belrania.meet.ui.fragemnt.home.HomeFragment;
import com.belrania.meet.ui.fragemnt.message.MessageFragment;
import com.belrania.meet.ui.fragemnt.user.UserFragment;
import com.belrania.meet.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends OnStage {

    /** Pulls the list down past the header, once any refresh under way (the first start's) is over. */
    static void pull(HomeActivity home) {
        // 1100 ms of looper time pass before Stage.pull drags 300 px, enough to go past the
        // header.
        Stage.pass(1100);
        Stage.pull(home.findViewById(R.id.refreshLayout));
    }

    static RecyclerView list(HomeActivity home, int rows) {
        RecyclerView rv = home.findViewById(R.id.rv_view);
        // An exact count is required, so an older, shorter load does not pass; with any other
        // number of rows the wait fails after 20 seconds.
        Stage.waitUntil(() -> rv.getChildCount() == rows);
        return rv;
    }

    static Fragment shown(HomeActivity home, Class<?> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Visibility is checked too, since a fragment can sit in the manager without being
            // shown; null means none matches.
            if (cls.isInstance(f) && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSelectAndShowTheirFragments() {
        HomeActivity home = Stage.home(Stage.cloud.addUser("tabs@example.com", "secret1"));
        View v = home.getWindow().getDecorView();
        // Each tap must select its own tab, deselect the previous one and leave only that tab's
        // fragment visible.
        Stage.click(v, R.id.rl_message);
        assertTrue(v.findViewById(R.id.rl_message).isSelected() && !v.findViewById(R.id.rl_home).isSelected());
        assertTrue(shown(home, MessageFragment.class) != null && shown(home, HomeFragment.class) == null);
        Stage.click(v, R.id.rl_user);
        assertTrue(v.findViewById(R.id.rl_user).isSelected());
        assertTrue(shown(home, UserFragment.class) != null && shown(home, MessageFragment.class) == null);
        Stage.click(v, R.id.rl_home);
        assertTrue(v.findViewById(R.id.rl_home).isSelected());
        assertTrue(shown(home, HomeFragment.class) != null && shown(home, UserFragment.class) == null);
    }

    @Test
    public void recreatedHomeShowsOneTabAtATime() {
        HomeActivity home = Stage.home(Stage.cloud.addUser("turn@example.com", "secret1"));
        Stage.click(home.getWindow().getDecorView(), R.id.rl_message);
        // After a rotation-style recreate the restored fragments must not show on top of one
        // another: exactly one is visible, and it is the home tab, not the message tab chosen
        // before.
        home = Stage.recreate(home);
        // Lets the posted fragment transactions run before counting.
        Stage.pass(50);
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
        assertTrue(shown(home, HomeFragment.class) != null);
        Stage.click(home.getWindow().getDecorView(), R.id.rl_message);
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
        assertTrue(shown(home, MessageFragment.class) != null);
    }

    @Test
    public void listShowsDevicesRefreshesAndOpensOne() throws Exception {
        String token = Stage.cloud.addUser("list@example.com", "secret1");
        Stage.cloud.addDevice("list@example.com", "0A0B0C0D0E01", "Kitchen");
        Stage.hub("0A0B0C0D0E01");
        // Weight 0 with the flag true gives the row the warning icon and the Full extra of "1"
        // checked below.
        Stage.cloud.setDeviceSensors("0A0B0C0D0E01", 0, true);
        HomeActivity home = Stage.home(token);
        RecyclerView rv = list(home, 1);
        View row = rv.getChildAt(0);
        assertEquals("Kitchen", Stage.text(row, R.id.tv_name));
        assertEquals("最后运转时间：未知", Stage.text(row, R.id.tv_time));
        assertEquals("0", Stage.text(row, R.id.tv_wc_count));
        assertEquals(R.mipmap.wifi, icon(row, R.id.iv_online));
        assertEquals(R.mipmap.warning, icon(row, R.id.iv_full));
        // Login stores the user id in preferences, and the push alias must be built from that same
        // id.
        int user = new SPUtils(home).getInt("USER_ID", 0);
        assertNotEquals(0, user);
        assertEquals("meet_push_" + user, JPushInterface.getAlias());

        // A pull down reloads the list.
        Stage.cloud.addDevice("list@example.com", "0A0B0C0D0E02", "Hall");
        pull(home);
        rv = list(home, 2);
        // The second device has no hub, so its row shows the grey WiFi icon.
        row = rv.getChildAt(1);
        assertEquals("Hall", Stage.text(row, R.id.tv_name));
        assertEquals(R.mipmap.wifigrey, icon(row, R.id.iv_online));

        Stage.click(rv.getChildAt(0), R.id.rl_click);
        // The tap starts the device screen with the name, the id, the id with colons, the online
        // flag and the full flag as extras.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DeviceHomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Kitchen", open.getStringExtra("deviceName"));
        assertEquals("0A0B0C0D0E01", open.getStringExtra("deviceId"));
        assertEquals("0A:0B:0C:0D:0E:01", open.getStringExtra("deviceMac"));
        assertTrue(open.getBooleanExtra("deviceIsOnline", false));
        assertEquals("1", open.getStringExtra("Full"));
    }

    @Test
    public void emptyStateTapReloads() {
        String token = Stage.cloud.addUser("empty@example.com", "secret1");
        HomeActivity home = Stage.home(token);
        View empty = home.findViewById(R.id.rl_no_device);
        // With no devices the no-device view shows and the list container is gone.
        Stage.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.rl_list).getVisibility());
        Stage.cloud.addDevice("empty@example.com", "0A0B0C0D0E03", "Porch");
        // Tapping the empty view reloads; the new device appears and the empty view hides again.
        Stage.click(home.getWindow().getDecorView(), R.id.rl_no_device);
        assertEquals("Porch", Stage.text(list(home, 1).getChildAt(0), R.id.tv_name));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        HomeActivity home = Stage.home(Stage.cloud.addUser("back@example.com", "secret1"));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting past two seconds lets the first press expire, so the next press shows the toast
        // again instead of exiting.
        Stage.pass(2100);
        int toasts = ShadowToast.shownToastCount();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        Stage.pass(1000);
        toasts = ShadowToast.shownToastCount();
        SecurityManager before = System.getSecurityManager();
        // The app ends with System.exit, so a security manager that allows every permission but
        // turns exit into an exception carrying the status keeps the test JVM alive; the previous
        // manager is put back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The press that exits shows no toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        Stage.pass(1100);
    }

    @Test
    public void adapterPicksIconsAndTimeFromTheState() {
        // Gson reads the lenient JSON with unquoted names and single quotes; the third entry has
        // no fields at all.
        List<DevList> devs = new Gson().fromJson("[{online:true,lightState:'1',isFull:'1',cleanMode:'1',"
                + "lastShitTime:'2024-05-06T07:08:09.000Z',shitNumber:4},"
                + "{lightState:'0',isFull:'0',cleanMode:'0',lastShitTime:'2024-05-06'},{}]",
                new TypeToken<List<DevList>>() {
                }.getType());
        V2DeviceAdapter adapter = new V2DeviceAdapter(RuntimeEnvironment.getApplication(), devs);
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // Online true gives the WiFi icon, light "1" the night light, full "1" the warning and
        // cleanMode "1" the manual icon; "0" or a missing field gives the grey, white or auto
        // choice.
        int[][] want = {{R.mipmap.wifi, R.mipmap.nightlight, R.mipmap.warning, R.mipmap.manual},
                {R.mipmap.wifigrey, R.mipmap.nightlightgrey, R.drawable.white, R.mipmap.auto},
                {R.mipmap.wifigrey, R.mipmap.nightlightgrey, R.drawable.white, R.mipmap.auto}};
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // A full ISO time ending in Z is shown in the local zone as yyyy-MM-dd HH:mm:ss; a date
        // without a time, or no time, shows the unknown text.
        String[] times = {local.format(Date.from(Instant.parse("2024-05-06T07:08:09Z"))), "未知", "未知"};
        for (int i = 0; i < 3; i++) {
            // Holders are created and bound directly against a detached RecyclerView, without any
            // layout pass.
            V2DeviceAdapter.ViewHodler h = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(h, i);
            int[] got = {icon(h.itemView, R.id.iv_online), icon(h.itemView, R.id.iv_light),
                    icon(h.itemView, R.id.iv_full), icon(h.itemView, R.id.iv_device_state)};
            assertArrayEquals(want[i], got);
            assertEquals("最后运转时间：" + times[i], Stage.text(h.itemView, R.id.tv_time));
        }
    }

    static int icon(View root, int id) {
        // Uses the Robolectric drawable shadow to read the resource id the image was created from.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
