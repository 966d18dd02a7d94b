/*
 * Reads the display width in pixels from the given context's resources.
 */
package com.belrania.meet.utils;

import android.content.Context;

public class UIUtils {

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
