/*
 * Adapts a caller-owned list of strings for a spinner. getView and getDropDownView both go through
 * bindText and differ only in the platform layout they inflate. Every lookup reads the same list
 * reference, so changes the caller makes to it show after notifyDataSetChanged.
 */
package com.belrania.meet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each string of the caller's list (saved Wi-Fi names) in a spinner.
 */
public class SpinnerAdapter extends BaseAdapter implements android.widget.SpinnerAdapter {
    private Context mContext;
    private List<String> mList;

    /**
     * Keeps the caller's list reference as given; a null list makes getCount throw on first use.
     */
    public SpinnerAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindText(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindText(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    /**
     * Inflates only when no recycled view is passed, then overwrites its text. The cast relies on
     * the root of both platform spinner layouts being a TextView.
     */
    private View bindText(int layout, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position));
        return convertView;
    }
}
