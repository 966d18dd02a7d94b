package com.belrania.meet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.CloudServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the cloud stand-in on the ports the build sets (meet.appPort / meet.devPort), time
 * that passes on the main looper as it passes outside, and the screens the app opens.
 */
public final class Stage {
    public static CloudServer cloud;
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    static final List<Socket> hubs = new ArrayList<>();

    private Stage() {
    }

    /** Starts the cloud stand-in once; call from @BeforeClass, before the app connects. */
    public static synchronized void cloud() throws Exception {
        if (cloud == null) {
            cloud = CloudServer.start(Integer.getInteger("meet.appPort"), Integer.getInteger("meet.devPort"));
        }
    }

    /** Runs the main looper, with its clock following real time, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) {
        waitUntil(condition, 20000);
    }

    public static void waitUntil(Callable<Boolean> condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the given time pass on the main looper. */
    public static void pass(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 10) {
            looper.idleFor(Duration.ofMillis(10));
        }
    }

    public static void connected() {
        waitUntil(() -> MinaClient.isConnected());
    }

    /**
     * Waits until the connect that MyApplication starts on its own thread has returned: one that
     * ends after its test would set a new, still unconnected future under the next test's writes.
     */
    public static void started() {
        ended(MyApplication.class.getName() + "$");
    }

    /** Waits until no thread runs code of a class whose name starts with this. */
    public static void ended(String prefix) {
        waitUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(
                trace -> Arrays.stream(trace).anyMatch(f -> f.getClassName().startsWith(prefix))));
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, null);
    }

    /** Re-creates an opened screen as a rotation does, and returns the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T screen) {
        for (ActivityController<?> c : opened) {
            if (c.get() == screen) {
                return (T) c.recreate().get();
            }
        }
        throw new AssertionError("not opened");
    }

    /** Waits for the screen `from` starts next and opens it as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        if (!next[0].getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("opened " + next[0].getComponent().getClassName());
        }
        return open(cls, next[0]);
    }

    /** Logs in with the stored token as the app does at start, and returns the home screen. */
    public static com.belrania.meet.ui.activity.home.HomeActivity home(String token) {
        new SPUtils(MyApplication.getContext()).putString("TOKEN", token);
        connected();
        Activity login = open(com.belrania.meet.ui.activity.login.LoginActivity.class);
        return follow(login, com.belrania.meet.ui.activity.home.HomeActivity.class);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        pass(50);
    }

    /** A finger pulling the view down by 300 px. */
    public static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 60, 310, 310};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        }
    }

    /** The texts of every TextView in the tree, in order. */
    public static List<String> texts(View v) {
        List<String> all = new ArrayList<>();
        if (v instanceof TextView) {
            all.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all;
    }

    /** How many requests of this method the cloud stand-in has received. */
    public static int count(String method) {
        return Collections.frequency(cloud.methodsReceived(), method);
    }

    /** Destroys the screens that finished themselves, as the system would. */
    public static void closeFinished() {
        for (java.util.Iterator<ActivityController<?>> i = opened.iterator(); i.hasNext(); ) {
            ActivityController<?> c = i.next();
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                i.remove();
            }
        }
    }

    /** Brings a device online as its hub does: a socket to the device port that sends its MAC. */
    public static Socket hub(String mac) throws Exception {
        Socket s = new Socket("127.0.0.1", Integer.getInteger("meet.devPort"));
        s.getOutputStream().write((mac + "\n").getBytes(StandardCharsets.US_ASCII));
        s.getOutputStream().flush();
        hubs.add(s);
        waitUntil(() -> cloud.isOnline(mac));
        return s;
    }

    /** Destroys every screen a test opened, so none still listens for events; hubs go offline. */
    public static void closeAll() throws Exception {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        opened.clear();
        for (Socket s : hubs) {
            s.close();
        }
        hubs.clear();
    }
}
