package com.belrania.meet.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belrania.meet.R;

/**
 * The message screen's settings popup. Its one caller gives no action for any OnPopListener row,
 * so it holds only a close row; a touch outside closes it too.
 */
public class MessageVehiclePopup extends PopupWindow {

    public MessageVehiclePopup(Context context, OnPopListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_message_vehicle, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tv_pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
