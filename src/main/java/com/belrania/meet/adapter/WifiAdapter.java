/*
 * Shows a list of WifiInfo entries in a RecyclerView, one item_wifi_layout row per entry, with
 * only the network name. onBindViewHolder tags each row's rl_wifi layout with its position.
 * onClick passes that position to the OnAdressListener's childCheck, so setOnCartListener must be
 * called before a row is tapped.
 */
package com.belrania.meet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrania.meet.R;
import com.belrania.meet.utils.OnAdressListener;
import com.belrania.meet.utils.ViewTools;
import com.belrania.meet.utils.WifiInfo;

import java.util.ArrayList;
import java.util.List;

public class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.ViewHodler> implements View.OnClickListener {
    private Context mContext;
    private List<WifiInfo> mList = new ArrayList<>();
    private boolean mTouch = false;
    private OnAdressListener mCartListener;
    private String showMenuTag;

    /**
     * Holds the caller's list by reference, so the rows follow that list after the adapter is
     * notified.
     */
    public WifiAdapter(Context mContext, List<WifiInfo> monitorList) {
        mList = monitorList;
        this.mContext = mContext;
    }

    public void setOnCartListener(OnAdressListener cartListener) {
        mCartListener = cartListener;
    }


    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_layout, parent, false);
        return new ViewHodler(v);
    }


    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {

        // The name is passed to ViewTools as is, with no fallback for a null name.
        ViewTools.setTextViewText(holder.tv_wifi_name, mList.get(position).getName());

        // The adapter itself is the click handler for every row; the position tag tells rows
        // apart.
        holder.rl_wifi.setOnClickListener(this);
        holder.rl_wifi.setTag(R.integer.view_child_tag, position);


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wifi:
                // Unboxes the position stored at bind time; a missing listener makes this throw.
                mCartListener.childCheck((Integer) v.getTag(R.integer.view_child_tag));
                break;
        }

    }


    /**
     * Caches the name text and the tappable layout for each row.
     */
    public class ViewHodler extends RecyclerView.ViewHolder {
        private TextView tv_wifi_name;
        private RelativeLayout rl_wifi;

        public ViewHodler(View itemView) {
            super(itemView);
            tv_wifi_name=(TextView) itemView.findViewById(R.id.tv_wifi_name);
            rl_wifi=(RelativeLayout) itemView.findViewById(R.id.rl_wifi);
        }
    }
}
