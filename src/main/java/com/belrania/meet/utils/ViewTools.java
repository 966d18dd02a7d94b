/*
 * Sets a TextView's text in one call; textView must be non-null.
 */
package com.belrania.meet.utils;

import android.widget.TextView;

public class ViewTools {

    public static void setTextViewText(TextView textView, String text) {
        textView.setText(text);
    }
}
