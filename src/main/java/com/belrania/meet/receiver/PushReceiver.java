package com.belrania.meet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrania.meet.utils.MyEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Gets the push SDK's messages and tells the open screen, which logs in again by token.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new MyEvent("push_jiguang"));
    }
}
