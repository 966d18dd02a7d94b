/*
 * Android service that MinaClient's retry filter starts after seven failed retries, and that keeps
 * reconnecting until the link is back. Every 3 s, after a first 3 s delay, a Timer task checks
 * MinaClient.isConnected; when the link is down and Network reports a usable network, it calls
 * disCon and then connect, which blocks the timer thread for up to 15 s. Once connected, the
 * service stops itself and cancels the timer.
 */
package com.belrania.meet.mina;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.belrania.meet.MyApplication;
import com.belrania.meet.utils.Network;

import java.util.Timer;
import java.util.TimerTask;

public class MinaService extends Service {

    private String tag = "MinaService";

    private Timer timer;
    private TimerTask task;

    private Context context;

    public MinaService() {
        timer = new Timer();
        task = null;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        context = MyApplication.getContext();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(tag, "................MinaService  onStartCommand...................");
        // The task is made and scheduled once per service instance, so repeated starts do not add
        // more checks.
        if (task == null) {
            task = new TimerTask() {
                public void run() {
                    // 检测当前的mina连接状态
                    Log.i(tag, "mina连接状态" + MinaClient.isConnected() + ",thread=" + Thread.currentThread().getId());
                    if(!MinaClient.isConnected()){
                        try {
                            boolean connected = Network.isConnected(context);
                            boolean available = Network.isAvailable(context);

                            if (connected && available) {// 网络处于连接状态
                                // Calling disCon first makes connect build a fresh connector and
                                // read the server address again.
                                MinaClient.disCon();
                                Log.i(tag, "........MinaService  onStartCommand connect mina.......");
                                MinaClient.connect();
                            }
                        } catch (Exception e) {
                            Log.e(tag, e.getMessage());
                        }
                    } else {
                        MinaService.this.stopSelf();//直接在这里关闭就可以了
                        timer.cancel();
                    }
                }
            };//每3秒检测一次mina连接状态。
            timer.schedule(task, 3000L, 3000L);
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    public void onDestroy() {
        // A service stopped from outside takes its checks with it.
        timer.cancel();
        super.onDestroy();
    }
}
