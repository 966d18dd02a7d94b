/*
 * Exercises the MINA connection to the cloud: login at start, replies matched to requests by id,
 * heartbeats, reconnecting after a drop or an outage, the handler's event posting, and
 * MinaDecoder's line framing. The lastEnd field marks when the previous test ended. ownSession()
 * waits for a session created at or after that mark, so a test works on the connection opened for
 * it, not one left by an earlier test. Each test's @After records the new mark after
 * Stage.started(). Got keeps every response and failure a listener receives, in order, and Events
 * keeps the type of each MyEvent posted on EventBus.
 */
package com.belrania.meet;

import android.content.Intent;
import android.os.Looper;

import com.belrania.meet.mina.BeanFactory;
import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.mina.MinaClientHandler;
import com.belrania.meet.mina.MinaDecoder;
import com.belrania.meet.mina.MinaService;
import com.belrania.meet.mina.ResponseListener;
import com.belrania.meet.ui.activity.home.HomeActivity;
import com.belrania.meet.utils.MyEvent;
import com.belrania.meet.utils.MyThrowable;
import com.belrania.meet.utils.RequestMsgPackage;
import com.belrania.meet.utils.SPUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilter.NextFilter;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.AbstractProtocolDecoderOutput;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConnectionTest extends OnStage {
    /** When the last test ended: a later session is the one this test's MyApplication opened. */
    private static long lastEnd;

    @BeforeClass
    public static void start() {
        // Before the first test no earlier test has ended, so the mark starts when the class
        // starts.
        lastEnd = System.currentTimeMillis();
    }

    @After
    public void end() {
        Stage.started();
        lastEnd = System.currentTimeMillis();
    }

    @Test
    public void startWithStoredTokenLogsInAndOpensHome() throws Exception {
        String token = Stage.cloud.addUser("start@example.com", "secret1");
        HomeActivity home = Stage.home(token);
        assertTrue(home.findViewById(R.id.rl_home).isSelected());
        assertTrue(Stage.cloud.methodsReceived().contains("User.loginByToken"));
    }

    @Test
    public void repliesFindTheirRequestsAndARefusedRequestLogsInAgain() {
        String token = Stage.cloud.addUser("again@example.com", "secret1");
        // The stored token is what the re-login later in this test sends with User.loginByToken.
        new SPUtils(MyApplication.getContext()).putString("TOKEN", token);
        // This test's own connection is fresh: not logged in.
        ownSession();
        Got info = new Got();
        Got login = new Got();
        // The two requests go out on one connection; each reply must reach its own listener.
        MinaClient.getInstance().request(new RequestMsgPackage("Info.tree"), String.class, info);
        MinaClient.getInstance().request(new RequestMsgPackage("User.login", "nobody@example.com", "x"), String.class, login);
        // Replies may arrive in either order, so only the combined count is awaited.
        Stage.waitUntil(() -> info.got.size() + login.got.size() == 2);
        assertTrue(((String) info.got.get(0)).contains("time"));
        // A server error comes back through onFailure as MyThrowable, carrying the server's
        // message.
        assertTrue(login.got.get(0) instanceof MyThrowable);
        assertEquals("User is not found", ((Throwable) login.got.get(0)).getMessage());

        int before = Stage.cloud.methodsReceived().size();
        Stage.open(HomeActivity.class);
        // Opening home on a session that isn't logged in gets Meet.tree refused, which sets off a
        // login by the stored token.
        Stage.waitUntil(() -> since(before).contains("User.loginByToken"));
        List<String> sent = since(before);
        int refused = sent.indexOf("Meet.tree");
        // The refused Meet.tree must come before the token login, showing the refusal caused it.
        assertTrue(refused >= 0 && refused < sent.indexOf("User.loginByToken"));
    }

    @Test
    public void aHeartbeatAndQuotedParamsKeepEachReplyWithItsRequest() {
        ownSession();
        Got info = new Got();
        Got beat = new Got();
        Got quoted = new Got();
        MinaClient.getInstance().request(new RequestMsgPackage("Info.tree"), String.class, info);
        // The heartbeat goes between two ordinary requests and must not shift which reply each
        // listener gets.
        MinaClient.getInstance().heartBeat(new RequestMsgPackage("User.login", "nobody@example.com", "x"), String.class, beat);
        // Quotes inside a parameter must be escaped; the same "not found" error as a plain login
        // shows the server parsed the request.
        MinaClient.getInstance().requestByObject("User.login", String.class, quoted, "say \"hi\"@example.com", "x");
        Stage.waitUntil(() -> info.got.size() + beat.got.size() + quoted.got.size() == 3);
        assertTrue(((String) info.got.get(0)).contains("time"));
        assertEquals("User is not found", ((Throwable) beat.got.get(0)).getMessage());
        assertEquals("User is not found", ((Throwable) quoted.got.get(0)).getMessage());
    }

    @Test
    public void requestsWhileDownOpenOneSession() throws Exception {
        ownSession();
        // With the connection dropped, each of the three requests below triggers a connect.
        MinaClient.disCon();
        for (int i = 0; i < 3; i++) {
            MinaClient.getInstance().request(new RequestMsgPackage("Info.tree"), String.class, new Got());
        }
        // Every connect that the writes started has returned.
        Stage.ended(MinaClient.class.getName() + "$");
        Stage.connected();
        // Three connects started while down still leave exactly one managed session.
        assertEquals(1, MinaClient.getConnector().getManagedSessionCount());
        answered();
    }

    @Test
    public void handlerAnswersByIdAndPostsGreetingRefusalAndPushes() throws Exception {
        MinaClientHandler handler = BeanFactory.getBean(MinaClientHandler.class);
        Got empty = new Got();
        Got refused = new Got();
        // A request sent as 900 is filed under 901.
        handler.setResponseListener(901, empty);
        handler.setClass(901, String.class);
        handler.setResponseListener(903, refused);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Reply id 900 with code 0 and an empty body reaches the listener filed under 901 as
            // "OK".
            handler.messageReceived(null, "[900,0,\"\"]");
            // Code 305 for id 902: the listener under 903 gets nothing and a reLogin event is
            // posted instead.
            handler.messageReceived(null, "[902,305,\"expired\"]");
            // Id -1 is a greeting and posts "welcome app".
            handler.messageReceived(null, "[-1,0,\"welcome\"]");
            // Id 0 with a fourth element is a push; that element becomes the event type.
            handler.messageReceived(null, "[0,0,\"\",\"finishCleanStateAB12\"]");
            // Runs whatever the handler posted to the main thread before the events are checked.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(Collections.singletonList("OK"), empty.got);
        assertTrue(refused.got.isEmpty());
        assertEquals(Arrays.asList("reLogin", "welcome app", "finishCleanStateAB12"), events.types);
    }

    @Test
    public void decoderJoinsLinesSplitAcrossPackets() throws Exception {
        DummySession session = new DummySession();
        // A socket-style transport with fragmentation on, so the session is set up like a real
        // stream connection where messages can arrive split.
        session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
                InetSocketAddress.class, SocketSessionConfig.class, IoBuffer.class));
        // Flush does nothing, so decoded messages stay in the output's queue for the assertion.
        AbstractProtocolDecoderOutput out = new AbstractProtocolDecoderOutput() {
            @Override
            public void flush(NextFilter nextFilter, IoSession session) {
            }
        };
        MinaDecoder decoder = new MinaDecoder();
        byte[] bytes = "[1,\"中\"]\n[2]\n[3]\n".getBytes(StandardCharsets.UTF_8);
        // The first packet ends inside 中; the second holds the rest of line 1, line 2 and a part of line 3.
        decoder.decode(session, IoBuffer.wrap(bytes, 0, 5), out);
        decoder.decode(session, IoBuffer.wrap(bytes, 5, 10), out);
        decoder.decode(session, IoBuffer.wrap(bytes, 15, bytes.length - 15), out);
        assertEquals(Arrays.asList("[1,\"中\"]", "[2]", "[3]"), new ArrayList<>(out.getMessageQueue()));
    }

    @Test
    public void idleSendsInfoTreeAndALostServerIsReconnected() throws Exception {
        IoSession own = ownSession();
        int before = Stage.cloud.methodsReceived().size();
        // Calling sessionIdle directly stands in for the idle timer.
        BeanFactory.getBean(MinaClientHandler.class).sessionIdle(own, IdleStatus.BOTH_IDLE);
        Stage.waitUntil(() -> since(before).contains("Info.tree"));

        // The server drops the connection: it is tried again 3 s later. A new connector first, as
        // the screens make one, so no earlier test's session is left to retry.
        MinaClient.disCon();
        MinaClient.connect();
        answered();
        IoSession last = MinaClient.getSession();
        // The session count must be the same after reconnecting, so the retry replaces the lost
        // session rather than adding one.
        int sessions = MinaClient.getConnector().getManagedSessionCount();
        long dropped = System.currentTimeMillis();
        Stage.cloud.dropAllConnections();
        Stage.waitUntil(() -> MinaClient.getSession() != last && MinaClient.isConnected()
                && MinaClient.getConnector().getManagedSessionCount() == sessions);
        // The 3 s delay is checked with 100 ms of slack.
        assertTrue(System.currentTimeMillis() - dropped >= 2900);
        answered();

        // The server goes away: after 7 tries 3 s apart MinaService is started; it connects once
        // the server is back, and stops. First a new connector, as the screens make one, with one
        // connection to retry.
        MinaClient.disCon();
        MinaClient.connect();
        answered();
        boolean down = true;
        long stopped = System.currentTimeMillis();
        Stage.cloud.stop();
        try {
            Intent[] started = new Intent[1];
            // Started services are read one at a time until MinaService appears, for up to 40000
            // ms.
            Stage.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                    && started[0].getComponent().getClassName().equals(MinaService.class.getName()), 40000);
            Intent start = started[0];
            // Seven tries 3 s apart cannot fit in under 20000 ms.
            assertTrue(System.currentTimeMillis() - stopped >= 20000);
            Stage.cloud.restart();
            down = false;
            // Robolectric does not run a started service, so it is built here from the captured
            // intent.
            ServiceController<MinaService> service = Robolectric.buildService(MinaService.class, start).create().startCommand(0, 1);
            Stage.waitUntil(() -> MinaClient.isConnected());
            answered();
            // Once connected, the service stops itself.
            Stage.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        } finally {
            if (down) {
                // The server is restarted even on failure, so later tests still have one.
                Stage.cloud.restart();
            }
        }
    }

    private static IoSession ownSession() {
        Stage.waitUntil(() -> {
            IoSession s = MinaClient.getSession();
            // Only a session created at or after the previous test's end counts as this test's
            // own.
            return s != null && s.getCreationTime() >= lastEnd;
        });
        return MinaClient.getSession();
    }

    private static List<String> since(int before) {
        List<String> all = Stage.cloud.methodsReceived();
        // A view of the methods the cloud received after index before.
        return all.subList(before, all.size());
    }

    /** A request on the current connection gets its answer. */
    private static void answered() {
        Got got = new Got();
        MinaClient.getInstance().request(new RequestMsgPackage("Info.tree"), String.class, got);
        Stage.waitUntil(() -> !got.got.isEmpty());
        // Info.tree's answer includes "time", which is how a reply is known to be genuine.
        assertTrue(((String) got.got.get(0)).contains("time"));
    }

    /** Records what a listener is given. */
    public static class Got implements ResponseListener<String> {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onResponse(String response) {
            got.add(response);
        }

        @Override
        public void onFailure(Throwable msg) {
            got.add(msg);
        }
    }

    public static class Events {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void on(MyEvent event) {
            types.add(event.getType());
        }
    }
}
