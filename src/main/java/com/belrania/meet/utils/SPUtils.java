package com.belrania.meet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved values (token, user, device names, Wi-Fi list) in one SharedPreferences file.
 */
public class SPUtils {
    private static final String NAME = "meet_sp";
    private SharedPreferences sp;

    public SPUtils(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Null when the key is absent. */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
