/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package com.belrania.meet.utils;

import android.widget.Toast;

import com.belrania.meet.MyApplication;

public class ToastUtil {

    public static void showMessage(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
