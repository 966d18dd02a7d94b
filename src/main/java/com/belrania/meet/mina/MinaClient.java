/*
 * Keeps one connection to the server named by Server.appIp and Server.appPort and sends JSON-array
 * requests over it. connect builds the connector once, with the codec from MinaCodecFactory, the
 * shared MinaClientHandler and a filter that retries after a session closes, and keeps each
 * connection in connectFuture. Each request method puts a numeric id in slot 0 and passes the text
 * to write, which adds TLS on the first write after each connect, sends the text and registers the
 * listener and result class with the handler under id + 1. disCon clears this state so the next
 * connect rebuilds it.
 */
package com.belrania.meet.mina;

import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.belrania.meet.MyApplication;
import com.belrania.meet.Server;
import com.belrania.meet.utils.Network;
import com.belrania.meet.utils.RequestMsgPackage;

import java.net.InetSocketAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinaClient<T> {
    /**
     * Next request id, kept across all calls; request, register, registerEmail, requestByObject
     * and requestByString each use it and then add 1, so ids run 1, 2, 3 and so on across all of
     * them.
     */
    private static int id = 1;

    private Context context;
    private static volatile MinaClient minaClient;
    /**
     * Keeps the retry loop running; it is set true when retries start and false after a successful
     * retry or by disCon, and it is read at the top of each pass.
     */
    private static boolean needReConnected = true;//mina是否需要自动重连
    private static SocketConnector connector;
    private static ConnectFuture connectFuture;
    /**
     * Holds the same handler instance that BeanFactory caches, so clearing this field in disCon
     * does not drop the listeners the handler holds.
     */
    private static MinaClientHandler minaClientHandler;
    private static IoFilter filter;
    private static InetSocketAddress address;
    /**
     * True while the current session still lacks the SslFilter; connect and each retry set it, and
     * the next write on a connected session clears it and adds the filter.
     */
    private static boolean isSSL = true;

    /**
     * 私有的默认构造子，保证外界无法直接实例化
     */
    private MinaClient() {
        context = MyApplication.getContext();
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from each building one.
     */
    public static MinaClient getInstance() {

        if (minaClient == null) {
            synchronized (MinaClient.class) {
                if (minaClient == null) {
                    minaClient = new MinaClient();
                }
            }
        }
        return minaClient;
    }

    /**
     * Builds the connector once and reuses it until disCon clears it, then blocks until the
     * connect finishes or the 15 s timeout runs out. While connected it keeps the open session.
     */
    public synchronized static void connect() throws Exception {
        if (isConnected()) {
            return;
        }
        // Built once and reused; disCon sets it to null, so the next connect makes a new filter
        // around the same cached MinaCodecFactory.
        if (filter == null) {
            filter = new ProtocolCodecFilter(
                    BeanFactory.getBean(MinaCodecFactory.class));
        }

        if (address == null) {
            // The port string must parse as an int, or NumberFormatException leaves connect; the
            // address is kept until disCon clears it, so Server is only read again after that.
            address = new InetSocketAddress(Server.appIp, Integer.parseInt(Server.appPort));
        }

        if (connector == null) {
            connector = new NioSocketConnector();
            connector.setConnectTimeoutMillis(1000 * 15);
            connector.getFilterChain().addLast("mycoder", filter);
            minaClientHandler = BeanFactory.getBean(MinaClientHandler.class);
            connector.setHandler(minaClientHandler);
            connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 60 * 3);//设置连接3分钟后没有操作过期，会自动监听超时状态，sessionIdle()会执行
            connector.getSessionConfig().setReceiveBufferSize(1024 * 40);//设置可接受数据的长度

            // Added first, so it sees sessionClosed before the codec, and passes the event on.
            connector.getFilterChain().addFirst("reconnection",
                    new IoFilterAdapter() {
                        // Counts failed retries in a row; only a successful retry resets it to 0,
                        // and at 7 the loop hands over to MinaService.
                        private int count = 0;

                        @Override
                        public void sessionClosed(
                                NextFilter nextFilter, final IoSession session)
                                throws Exception {
                            // A new session opens on an I/O thread such as this one, so the
                            // retries wait for it on their own thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // getService returns the connector that opened the closed
                                    // session, so the retries go to that connector.
                                    reconnect((SocketConnector) session.getService());
                                }
                            }).start();
                            // Passes the close on so MinaClientHandler.sessionClosed still runs;
                            // the retry thread has already been started by then.
                            nextFilter.sessionClosed(session);
                        }

                        /** Retries on the connector the closed session belonged to. */
                        private void reconnect(SocketConnector connector) {
                            try {
                                needReConnected = true;
                                while (needReConnected) {
                                    // Waits 3 s before every attempt, the first one included, so
                                    // the earliest retry comes about 3 s after the close.
                                    Thread.sleep(1000 * 3);

                                    connectFuture = connector.connect(address);
                                    // The new session has no SslFilter, so the next write must
                                    // add it; set before the session can take a write.
                                    isSSL = true;
                                    connectFuture.awaitUninterruptibly();

                                    if (!connectFuture.isConnected()) {
                                        // 如果重连不成功，约3秒后重新连接
                                        Logger.d("重连失败，3秒后继续重新连:");
                                        count++;
                                        // Seven failures in a row, each after a 3 s sleep, take at
                                        // least 21 s; MinaService is then started and this thread
                                        // ends.
                                        if (count >= 7) {
                                            // 重连次数7次后交给MinaService检测网络并重连
                                            final Context context = MyApplication.getContext();
                                            Intent mServiceIntent = new Intent(context, MinaService.class);
                                            context.startService(mServiceIntent);
                                            return;
                                        }
                                    } else {
                                        Logger.d("重连成功");
                                        // 连接成功后退出监听
                                        needReConnected = false;
                                        count = 0;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                // The catch sits outside the loop, so any exception, such as an
                                // interrupted sleep, ends the retries without starting
                                // MinaService.
                                Logger.d("重连失败，3秒后继续重新连:" );
                            }
                        }
                    });
        }

        isSSL = true;
        connectFuture = connector.connect(address);
        // Blocks until the attempt connects or fails; a failed connect does not throw here, so
        // callers only learn of it through isConnected.
        connectFuture.awaitUninterruptibly();
    }

    /**
     * 消息处理函数
     *
     * @param clazz
     * @param message
     * @param responseListener
     * @return
     */
    private synchronized boolean write(Class<T> clazz, String message, ResponseListener<T> responseListener) {
        //定义一个SSLContext
        SSLContext sslContext = null;
        boolean result = false;

        // Only an open connection takes the write; otherwise a background connect is started and
        // false is returned.
        if (connectFuture != null && connectFuture.isConnected()) {
            if (isSSL) {
                // Cleared before the setup, so TLS is tried once per session even if a step below
                // fails.
                isSSL = false;
                try {
                    sslContext = SSLContext.getInstance("TLS");
                    // 使用系统默认的证书校验
                    sslContext.init(null, null, new SecureRandom());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                //开始一个SSL过滤器
                SslFilter sslFilter = new SslFilter(sslContext);
                sslFilter.setUseClientMode(true);
                //将这个过滤器添加这个过滤器到链上
                try {
                    // addFirst puts TLS at the socket end of the chain, ahead of the reconnection
                    // filter and the codec, so outgoing text is encoded and then encrypted, and
                    // incoming bytes are decrypted before they are decoded.
                    connectFuture.getSession().getFilterChain().addFirst("sslFilter", sslFilter);
                    sslFilter.startSsl(connectFuture.getSession());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            connectFuture.getSession().write(message);

            // The key is the message's own id + 1: a message sent with id 5 is stored under 6, and
            // the handler adds 1 to the incoming id.
            int key = Integer.parseInt(message.substring(1, message.indexOf(','))) + 1;
            // The listener and the class share one key, so messageReceived finds both and removes
            // both after the reply.
            minaClientHandler.setResponseListener(key,responseListener);
            minaClientHandler.setClass(key, clazz);
            result = true;

        } else  {
            // The message is neither sent nor kept; a later call can use the connection this
            // thread opens.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        connect();
                    } catch (Exception e) {
                    }
                }
            }).start();
            result = false;
        }
        return result;
    }

    /**
     * Runs only when Network reports a usable connection; otherwise nothing is sent and the
     * listener is never called.
     */
    public synchronized void request(RequestMsgPackage requestMsgPackage, Class<T> clazz, ResponseListener<T> responseListener) {
        if(Network.isConnected(context)&& Network.isAvailable(context)){
            // 0 代表请求响应id,因为是异步请求，为了后期定位或者查看原生消息，所以发送一个整数id，默认是自增
            JSONArray jsonArray = requestMsgPackage.array;
            try {
                // Overwrites slot 0 of the caller's own array: with the counter at 7, the slot
                // becomes 7, the counter becomes 8 and the listener is stored under 8.
                jsonArray.put(0,id++);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            write(clazz, jsonArray.toString(), responseListener);
        }
    }

    /**
     * Sends only when the connection is already up, so a heartbeat does not start a connect when
     * the link is down.
     */
    public void heartBeat(RequestMsgPackage requestMsgPackage, Class<T> clazz, ResponseListener<T> responseListener) {
        if (Network.isConnected(context) && Network.isAvailable(context)) {
            if (isConnected()) {
                JSONArray jsonArray = requestMsgPackage.array;
                try {
                    // Fixed id 999999. The id counter does not advance; the listener goes under
                    // 1000000.
                    jsonArray.put(0, 999999);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                write(clazz, jsonArray.toString(), responseListener);
            }
        }
    }

    public synchronized void register(RequestMsgPackage requestMsgPackage, Class<T> clazz, ResponseListener<T> responseListener) {
        if (Network.isConnected(context) && Network.isAvailable(context)) {
            // 0 代表请求响应id,因为是异步请求，为了后期定位或者查看原生消息，所以发送一个整数id，默认是自增
            JSONArray jsonArray = requestMsgPackage.array;
            try {
                // Slot 0 is set, but only slots 1 to 3 are read into the message built below.
                jsonArray.put(0, id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String  msg = null;
            try {
                // With id 5, a@b, pw and the SMS code 123456 this gives
                // [5,"User.register",{"email":"a@b","password":"pw","code":"123456"}]. If a slot is
                // missing, msg stays null and null is passed to write.
                msg = "[" + id++ + "," +
                        "\"User.register\"" + ","
                        + "{" + "\"email\"" + ":" + JSONObject.quote(String.valueOf(requestMsgPackage.array.get(1))) + ","
                        + "\"password\"" + ":" + JSONObject.quote(String.valueOf(requestMsgPackage.array.get(2))) + ","
                        + "\"code\"" + ":" + JSONObject.quote(String.valueOf(requestMsgPackage.array.get(3))) + "}" + "]";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            write(clazz, msg, responseListener);
        }
    }

    /**
     * Works like register, but the params object has only the keys phone and password: id 4, phone
     * 555 and pw give [4,"User.register",{"phone":"555","password":"pw"}].
     */
    public synchronized void registerEmail(RequestMsgPackage requestMsgPackage, Class<T> clazz, ResponseListener<T> responseListener) {
        if (Network.isConnected(context) && Network.isAvailable(context)) {
            // 0 代表请求响应id,因为是异步请求，为了后期定位或者查看原生消息，所以发送一个整数id，默认是自增
            JSONArray jsonArray = requestMsgPackage.array;
            try {
                jsonArray.put(0,id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String  msg = null;
            try {
                msg = "[" + id++ + "," +
                        "\"User.register\"" + ","
                        + "{" + "\"phone\"" + ":" + JSONObject.quote(String.valueOf(requestMsgPackage.array.get(1))) + ","
                        + "\"password\"" + ":" + JSONObject.quote(String.valueOf(requestMsgPackage.array.get(2))) + "}" + "]";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            write(clazz, msg, responseListener);
        }
    }

    /**
     * 请求函数
     *
     * @param method           login方法名
     * @param clazz            返回值的类型
     * @param responseListener 用来回调
     * @param obj             参数值
     */
    public synchronized void requestByObject(String method, Class<T> clazz, ResponseListener<T> responseListener, String... obj) {
        if (Network.isConnected(context) && Network.isAvailable(context)) {

            if (method.length() <= 0) {
                return;
            } else if (obj.length <= 0) {
                return;
            }
            // The method and params are quoted as JSON strings. With id 3, method X and params a and
            // b this gives [3,"X","a","b"].
            String msg = "[" + id++ + "," + JSONObject.quote(method);
            StringBuilder sb = new StringBuilder(msg);
            for (int i = 0; i < obj.length; i++) {
                sb.append(",");
                sb.append(JSONObject.quote(obj[i]));
            }
            sb.append("]");
            write(clazz, sb.toString(), responseListener);
        }
    }

    /**
     * Nulls the connector, future, filter, handler and address, so the next connect rebuilds them
     * and reads Server again; setting needReConnected to false stops a running retry loop at its
     * next check.
     */
    public static void disCon() throws Exception {

        minaClientHandler = null;
        filter = null;
        connectFuture.cancel();
        connector.dispose(true);
        needReConnected = false;
        connectFuture = null;
        connector = null;
        address = null;
    }

    /**
     * 请求函数,没有转换成对象的参数
     *
     * @param method           login方法名
     * @param clazz            返回值的类型
     * @param responseListener 用来回调
     * @param param            参数值
     */
    public synchronized void requestByString(String method, Class<T> clazz, ResponseListener<T> responseListener, String param) {
        // Only the method name is quoted and param goes in as it is, so param must already be
        // valid JSON: id 2, method A and param {"k":1} give [2,"A",{"k":1}].
        if (Network.isConnected(context) && Network.isAvailable(context)) {

            String msg = "[" + id++ + "," + "\"" + method + "\"" + ",";
            StringBuilder sb = new StringBuilder(msg);
            sb.append(param);
            sb.append("]");
            write(clazz, sb.toString(), responseListener);
        }
    }

    public synchronized static boolean isConnected() {
        // True only when the latest connect or retry succeeded and the connector is still active.
        return connectFuture != null && connectFuture.isConnected() && connector.isActive() && connector != null;
    }

    public synchronized static IoSession getSession() {
        if (connectFuture != null && connectFuture.isConnected()) {
            return connectFuture.getSession();
        }
        return null;
    }

    public synchronized static ConnectFuture getConnectFuture() {

        return connectFuture;
    }

    public static SocketConnector getConnector() {
        return connector;
    }

}
