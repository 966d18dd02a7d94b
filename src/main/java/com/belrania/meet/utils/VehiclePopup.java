/*
 * Builds a focusable popup from popup_vehicle with four rows, all wired to onClick. onClick first
 * dismisses the popup and then calls the matching OnPopListener method. The listener is kept for
 * the popup's whole life and is called from the row's click.
 */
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
 * The device screen's settings menu: firmware update, rename, remove, the device's Wi-Fi. A row
 * closes the menu and tells the listener.
 */
public class VehiclePopup extends PopupWindow implements View.OnClickListener {
    private OnPopListener listener;

    public VehiclePopup(Context context, OnPopListener listener) {
        // The final true makes the window focusable, so it takes key and touch input while shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_vehicle, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        // a background lets a touch outside close it
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.tv_pop_update).setOnClickListener(this);
        view.findViewById(R.id.tv_pop_set_name).setOnClickListener(this);
        view.findViewById(R.id.tv_pop_remove).setOnClickListener(this);
        view.findViewById(R.id.tv_pop_wifi).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means a listener that opens another dialog or popup does
        // not find this one still on top.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_pop_update:
                listener.childUpdate();
                break;
            case R.id.tv_pop_set_name:
                listener.childSetName();
                break;
            case R.id.tv_pop_remove:
                listener.childRemove();
                break;
            case R.id.tv_pop_wifi:
                listener.childCheckInt();
                break;
        }
    }
}
