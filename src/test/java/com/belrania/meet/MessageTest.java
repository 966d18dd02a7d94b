/*
 * Tests the message tab. messageTab() gives a fresh user three device histories and one
 * announcement on Stage.cloud, logs in and switches to the tab, and row() then polls a list until
 * some row's msg_contentMore text equals the wanted message. The history list and the announcement
 * list share the tab, switched by the right-hand header, each with its own pull-to-refresh. The
 * adapters are also bound directly to Gson-parsed messages, and the relative-time and
 * server-to-local time helpers are checked at their unit boundaries.
 */
package com.belrania.meet;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.belrania.meet.adapter.MsgAdapter;
import com.belrania.meet.adapter.MsgSysAdapter;
import com.belrania.meet.bean.HisMessage;
import com.belrania.meet.ui.activity.home.HomeActivity;
import com.belrania.meet.ui.fragemnt.message.MessageFragment;
import com.belrania.meet.utils.DateUtils;
import com.belrania.meet.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends OnStage {
    /** Logs in, seeds three device messages and one announcement, and opens the message tab. */
    private static View messageTab(String ident) {
        String token = Stage.cloud.addUser(ident, "secret1");
        // Each event name gets its own row icon, checked below: offline, cleaning done and full
        // warning.
        Stage.cloud.addHistory(ident, "push-offline", "Box is offline");
        Stage.cloud.addHistory(ident, "push-shit", "Box has finished cleaning");
        Stage.cloud.addHistory(ident, "push-shit-full-warning", "Box is full");
        Stage.cloud.addAnnouncement("Welcome " + ident);
        HomeActivity home = Stage.home(token);
        Stage.click(home.getWindow().getDecorView(), R.id.rl_message);
        return HomeTest.shown(home, MessageFragment.class).getView();
    }

    /** Waits until the list shows a row holding this message, and returns that row. */
    private static View row(View tab, int list, String message) {
        RecyclerView rv = (RecyclerView) tab.findViewById(list);
        // A one-element array lets the lambda hand back the row it was looking at when the loop
        // returned true.
        View[] found = new View[1];
        Stage.waitUntil(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (Stage.text(found[0] = rv.getChildAt(i), R.id.msg_contentMore).equals(message)) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static int icon(View row) {
        return HomeTest.icon(row, R.id.iv_message_type);
    }

    @Test
    public void historyAndSystemListsShowTabsSwitchAndPullRefreshes() {
        int loads = Stage.count("Meet.history");
        int sysLoads = Stage.count("Meet.announcement");
        View tab = messageTab("list@example.com");
        RecyclerView history = (RecyclerView) tab.findViewById(R.id.rv_view);
        View full = row(tab, R.id.rv_view, "Box is full");
        // The full warning, seeded last, is first in the list.
        assertEquals(0, history.indexOfChild(full));
        assertEquals("Box is full", Stage.text(full, R.id.tv_message));
        // Just created, so the time reads as just now and the unread dot shows.
        assertEquals("刚刚", Stage.text(full, R.id.tv_time));
        assertEquals(View.VISIBLE, full.findViewById(R.id.iv_message_read).getVisibility());
        assertEquals(R.mipmap.warning, icon(full));
        assertEquals(R.mipmap.xuanzhuan, icon(row(tab, R.id.rv_view, "Box has finished cleaning")));
        assertEquals(R.mipmap.wifioff, icon(row(tab, R.id.rv_view, "Box is offline")));

        // Once the opening loads are done, a pull reloads: a message the cloud got meanwhile shows up.
        Stage.waitUntil(() -> Stage.count("Meet.history") >= loads + 3);
        Stage.cloud.addHistory("list@example.com", "push-shit", "Box cleaned again");
        Stage.pull(tab.findViewById(R.id.refreshLayout));
        // The message added before the pull lands at the top.
        assertEquals(0, history.indexOfChild(row(tab, R.id.rv_view, "Box cleaned again")));

        // The right-hand header hides the history refresh layout, shows the announcement one, and
        // swaps which header indicator is visible.
        Stage.click(tab, R.id.rl_message_right_click);
        assertEquals(View.GONE, tab.findViewById(R.id.refreshLayout).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.refreshLayout_sys).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_message_right).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rl_message_left).getVisibility());
        View welcome = row(tab, R.id.rv_view_sys, "Welcome list@example.com");
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.iv_message_read).getVisibility());
        // As with the history list, the announcement pull waits until three loads have been
        // counted.
        Stage.waitUntil(() -> Stage.count("Meet.announcement") >= sysLoads + 3);
        Stage.cloud.addAnnouncement("News for list@example.com");
        Stage.pull(tab.findViewById(R.id.refreshLayout_sys));
        row(tab, R.id.rv_view_sys, "News for list@example.com");
    }

    @Test
    public void tapExpandsMessageAndMarksItRead() {
        View tab = messageTab("read@example.com");
        View offline = row(tab, R.id.rv_view, "Box is offline");
        // Rows are rebound after the tap, so the row is looked up again by its message rather than
        // reusing the old view.
        offline.findViewById(R.id.lin_click).performClick();
        Stage.waitUntil(() -> row(tab, R.id.rv_view, "Box is offline").findViewById(R.id.msg_ll).isShown());
        offline = row(tab, R.id.rv_view, "Box is offline");
        assertEquals("「消息详情」", Stage.text(offline, R.id.tv_message));
        // Expanded, the time shows in full as yyyy-MM-dd HH:mm:ss, 19 characters, instead of
        // relative text.
        assertEquals(19, Stage.text(offline, R.id.tv_time).length());
        // The tapped row's dot hides, while the untapped full-warning row keeps its dot.
        Stage.waitUntil(() -> row(tab, R.id.rv_view, "Box is offline").findViewById(R.id.iv_message_read).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(tab, R.id.rv_view, "Box is full").findViewById(R.id.iv_message_read).getVisibility());

        Stage.click(tab, R.id.rl_message_right_click);
        View welcome = row(tab, R.id.rv_view_sys, "Welcome read@example.com");
        welcome.findViewById(R.id.lin_click).performClick();
        Stage.waitUntil(() -> row(tab, R.id.rv_view_sys, "Welcome read@example.com").findViewById(R.id.iv_message_read).getVisibility() == View.GONE);
    }

    @Test
    public void settingsPopupOpensAndCloses() {
        View tab = messageTab("popup@example.com");
        Stage.click(tab, R.id.rl_head_setting);
        // The settings button shows a PopupWindow, taken from the application shadow's latest
        // popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Stage.click(popup.getContentView(), R.id.tv_pop_close);
        assertFalse(popup.isShowing());
    }

    private static String iso(long millis) {
        // Formats in UTC with milliseconds and a trailing Z, the form the adapters turn into local
        // time.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    @Test
    public void rowsPickIconReadDotAndTime() {
        // Row one is read, with an unknown event and a time 7300000 ms (2 h 1 min 40 s) ago; row
        // two is unread, with no message and a date but no time; row three is unread with no time
        // at all.
        String json = "[{id:1,message:'a',event:'push-other',didRead:1,created_at:'" + iso(System.currentTimeMillis() - 7300000) + "'},"
                + "{id:2,didRead:0,created_at:'2019-03-10'},{id:3,message:'c',event:'push-shit',didRead:0}]";
        List<HisMessage> list = new Gson().fromJson(json, new TypeToken<List<HisMessage>>() {
        }.getType());
        RecyclerView.Adapter<?>[] adapters = {new MsgAdapter(RuntimeEnvironment.getApplication(), list),
                new MsgSysAdapter(RuntimeEnvironment.getApplication(), list)};
        for (RecyclerView.Adapter<?> adapter : adapters) {
            RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
            rv.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
            rv.setAdapter(adapter);
            // Measuring and laying out at 480 by 2000 px makes the RecyclerView create all three
            // rows as children.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 2000);
            assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.iv_message_read).getVisibility());
            assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.iv_message_read).getVisibility());
            // Just over two hours reads as two hours ago; a date-only time and a missing one both
            // give the unknown text, and a missing message the unknown-message text.
            assertEquals("2小时前", Stage.text(rv.getChildAt(0), R.id.tv_time));
            assertEquals("未知", Stage.text(rv.getChildAt(1), R.id.tv_time));
            assertEquals("未知", Stage.text(rv.getChildAt(2), R.id.tv_time));
            assertEquals("未知消息", Stage.text(rv.getChildAt(1), R.id.tv_message));
            // Only the history rows are checked for a type icon: an unknown event and a missing
            // one both get the plain message icon.
            if (adapter instanceof MsgAdapter) {
                assertEquals(R.mipmap.message1, icon(rv.getChildAt(0)));
                assertEquals(R.mipmap.message1, icon(rv.getChildAt(1)));
            }
        }
    }

    @Test
    public void howLongAgoSwitchesUnitAtEachBoundary() {
        long now = System.currentTimeMillis();
        long minute = 60000L;
        long day = 24 * 60 * minute;
        // Each unit starts exactly at its boundary: 60 s, 60 min, 24 h, 30 days and 365 days,
        // while one second short stays in the smaller unit at its highest count, as 30 days less a
        // second gives 29 days.
        assertEquals("刚刚", DateUtils.getDateDiff(now - 59000));
        assertEquals("1分钟前", DateUtils.getDateDiff(now - minute));
        assertEquals("59分钟前", DateUtils.getDateDiff(now - 60 * minute + 1000));
        assertEquals("1小时前", DateUtils.getDateDiff(now - 60 * minute));
        assertEquals("23小时前", DateUtils.getDateDiff(now - day + 1000));
        assertEquals("1天前", DateUtils.getDateDiff(now - day));
        assertEquals("29天前", DateUtils.getDateDiff(now - 30 * day + 1000));
        assertEquals("1个月前", DateUtils.getDateDiff(now - 30 * day));
        assertEquals("12个月前", DateUtils.getDateDiff(now - 365 * day + 1000));
        assertEquals("1年前", DateUtils.getDateDiff(now - 365 * day));
        // Text that does not parse as a time gives 0.
        assertEquals(0, DateUtils.getTime("unknown"));
    }

    @Test
    public void serverTimeTurnsLocal() {
        TimeZone zone = TimeZone.getDefault();
        // Fixes the default zone to UTC+8 so the expected local times hold on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // A trailing Z or no offset is read as UTC and moved eight hours on; +08:00 stays as
            // is, -0530 adds 13.5 hours, and text that does not parse comes back unchanged.
            assertEquals("2024-05-02 04:20:30", TimeUtils.GTMToLocal1("2024-05-01T20:20:30Z"));
            assertEquals("2024-05-02 04:20:30", TimeUtils.GTMToLocal1("2024-05-01T20:20:30.123Z"));
            assertEquals("2024-05-01 20:20:30", TimeUtils.GTMToLocal1("2024-05-01T20:20:30+08:00"));
            assertEquals("2024-05-02 09:50:30", TimeUtils.GTMToLocal1("2024-05-01T20:20:30-0530"));
            assertEquals("2024-05-02 04:20:30", TimeUtils.GTMToLocal1("2024-05-01T20:20:30"));
            assertEquals("soon", TimeUtils.GTMToLocal1("soon"));
            // What the rows show: local text back to the same instant.
            assertEquals(1714594830000L, DateUtils.getTime(TimeUtils.GTMToLocal1("2024-05-01T20:20:30.999Z")));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
