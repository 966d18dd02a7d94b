package com.belrania.meet;

import android.app.Application;
import android.content.Context;

import com.belrania.meet.mina.MinaClient;

/**
 * Keeps the application context and opens the first server connection.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // connect() blocks for up to 15 s, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MinaClient.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static Context getContext() {
        return context;
    }
}
