/*
 * Handles events for the client connection and turns each decoded reply into a callback.
 * messageReceived posts every reply to the main thread, reads it as an array of id, status,
 * message and an optional payload, and looks up the listener and result class that
 * MinaClient.write stored under the sent id + 1. A status of 0 passes on the payload, converted by
 * Gson unless the class is String; other statuses go to onFailure or raise a reLogin event. Frames
 * with no listener can still raise EventBus events, and an idle session triggers an Info.tree
 * request.
 */
package com.belrania.meet.mina;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.belrania.meet.utils.MyEvent;
import com.belrania.meet.utils.MyThrowable;
import com.belrania.meet.utils.RequestMsgPackage;

import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class MinaClientHandler<T> extends IoHandlerAdapter {

    /**
     * Keyed by the sent id + 1, as MinaClient.write stores it; the entry for a reply's key is
     * removed once the reply is handled.
     */
    private Map<Integer, ResponseListener<T>> listenerMap;
    private Map<Integer, Class<T>> classMap = new HashMap<>(10);
    private Handler handler;
    private Gson gson;

    {
        listenerMap = new HashMap<>(10);
        //get the main thread handler
        handler = new Handler(Looper.getMainLooper());
        gson = new Gson();
    }

    /**
     * 按请求id保存响应回调
     *
     * @param key
     * @param responseListener
     */
    public void setResponseListener(int key, ResponseListener responseListener) {
        listenerMap.put(key, responseListener);
    }

    public void setClass(int key, Class<T> clazz) {
        classMap.put(key, clazz);
    }

    /**
     * 发生异常时会进行关闭session的操作
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause)
            throws Exception {
        Logger.e(cause.getMessage(), cause);
        if (session != null) {
            //与远程断开连接,在没有发生IO调用之前马上关闭
            session.closeNow();
            //等待待发送的数据写完后关闭
            session.closeOnFlush();
        }
        Log.e("dnskdnskndjks","---");
        super.sessionClosed(session);
    }

    @Override
    public void messageReceived(IoSession session, Object message)
            throws Exception {
        // 接收消息，切换到UI线程处理
        handler.post(new Runnable() {

            @Override
            public void run() {

                String msgStr = String.valueOf(message);
                Log.e("android_testttt",msgStr + "-----------");

                JSONArray jsonArray;
                // Stays -1 if parsing fails before the id is read and on the early returns below,
                // so in those cases the finally removes only key -1.
                int id = -1;
                try {
                    jsonArray = new JSONArray(msgStr);
                    // A frame [-1,0,...] is the server greeting and becomes a welcome app event
                    // without any listener.
                    if (jsonArray.getInt(0) == -1 && jsonArray.getInt(1) == 0){
                        EventBus.getDefault().post(new MyEvent("welcome app"));
                        return;
                    }
                    // Checked before the id lookup, so this text in slot 2 triggers reLogin even
                    // when a listener is waiting for that id.
                    if (jsonArray.getString(2).contains("Authorization is required")) {
                        EventBus.getDefault().post(new MyEvent("reLogin"));
                        return;
                    }
                    // 确定收到的消息id和发送时携带的消息id一致
                    id = jsonArray.getInt(0) + 1;
                    // A reply [5,0,"",...] looks up key 6, the key that write used for a request
                    // sent with id 5.
                    ResponseListener response = listenerMap.get(id);
                    if (response != null) {
                        int status = jsonArray.getInt(1);
                        String errorMsg = jsonArray.getString(2);
                        if (status == 0) {
                            Object payload;
                            // With only three slots, the success value is the string OK.
                            if (jsonArray.length() > 3) {
                                payload = jsonArray.getString(3);
                            } else {
                                payload = "OK";
                            }
                            Object finalMsg = null;
                            Class<T> clazz = classMap.get(id);
                            // Gson builds the registered class from the payload text; for
                            // String.class the payload is passed on unchanged.
                            if (clazz != String.class) {
                                finalMsg = gson.fromJson(String.valueOf(payload), clazz);
                            } else {
                                finalMsg = payload;
                            }
                            response.onResponse(finalMsg);
                        } else {
                            // Status 305 or the authorization text sends reLogin instead, and this
                            // listener is not called.
                            if (errorMsg.contains("Authorization is required") ||
                                    status == 305) {
                                // 需要重新登陆
                                EventBus.getDefault().post(new MyEvent("reLogin"));
                            } else {
                                response.onFailure(new MyThrowable(status, errorMsg));
                            }
                        }
                    } else {
                            // A reply with no listener, id 0 and status 0 is a server push; its
                            // slot 3 text is posted as an event.
                            if (jsonArray.getInt(0) == 0 && jsonArray.getInt(1) == 0) {
                                EventBus.getDefault().post(new MyEvent(jsonArray.getString(3)));
                            }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, the early returns and parse failures included.
                    listenerMap.remove(id);
                    classMap.remove(id);
                }
            }
        });
    }

    /**
     * 发送之后日志
     */
    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        Logger.d("发送了:" + message);
    }

    /**
     * 此方法用来关闭连接
     */
    @Override
    public void sessionClosed(IoSession session) throws Exception {
        // By the time this runs, the reconnection filter in MinaClient has already started its
        // retry thread.
        Logger.d("mina关闭" + session.getId() + "closed from " + session.getRemoteAddress());
        if (session != null) {
            session.closeOnFlush();
            session.closeNow();
        }
        super.sessionClosed(session);
    }

    /**
     * 其中有个远程设备地址:   session.getRemoteAddress()
     * 本地设备地址：   session.getLocalAddress()
     * 服务端地址：  session.getServiceAddress()
     */
    @Override
    public void sessionCreated(IoSession session) throws Exception {
        Logger.d("创建一个远程连接回话:" + session.getRemoteAddress());
    }

    /**
     * 当一个连接超时的时候，就会调用此方法
     * 此方法一般置于连接闲置的时候
     */
    @Override
    public void sessionIdle(IoSession session, IdleStatus status)
            throws Exception {
        //超时之后发送一个请求：Info.tree() 就代表发送一个心跳包
       MinaClient.getInstance().request(new RequestMsgPackage("Info.tree"), String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
            }
            @Override
            public void onFailure(Throwable msg) {
            }
        });

        // MinaClient sets an idle time only for BOTH_IDLE, after 180 s; each idle event first
        // sends Info.tree through request, using the next counter id, with a listener that ignores
        // the outcome.
        if (status == IdleStatus.BOTH_IDLE) {  //读写都闲置时
            super.sessionClosed(session); //调用sessionClosed
        }
    }

    /**
     * 连接打开时调用
     */
    @Override
    public void sessionOpened(IoSession session) throws Exception {
        Logger.d("连接到远程服务器:" + session.getRemoteAddress());
    }
}
