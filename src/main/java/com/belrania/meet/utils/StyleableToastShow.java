package com.belrania.meet.utils;

import android.content.Context;
import android.widget.Toast;

public class StyleableToastShow {

    /** Shows text as a short toast; type ("error" or "successful") is not shown apart. */
    public static void StyleableToast(Context context, String text, String type) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
