/*
 * Shows a list of DevList devices in a RecyclerView, one item_layout row per device. Each row
 * carries the alias, last run time, count, and four status icons. Each string flag is compared
 * with "0": any other non-null value selects the alternate icon, and null is treated like "0". A
 * tap on a row's rl_click layout sends the position stored at bind time to the OnAdressListener,
 * which must be set first with setOnCartListener.
 */
package com.belrania.meet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrania.meet.R;
import com.belrania.meet.bean.DevList;
import com.belrania.meet.utils.OnAdressListener;
import com.belrania.meet.utils.SPUtils;
import com.belrania.meet.utils.TimeUtils;
import com.belrania.meet.utils.ViewTools;

import java.util.ArrayList;
import java.util.List;

public class V2DeviceAdapter extends RecyclerView.Adapter<V2DeviceAdapter.ViewHodler> implements View.OnClickListener {
    private Context mContext;
    private List<DevList> mList = new ArrayList<>();
    private boolean mTouch = false;
    private OnAdressListener mCartListener;
    private String showMenuTag;
    private SPUtils spUtils;

    public V2DeviceAdapter(Context mContext, List<DevList> monitorList) {
        mList = monitorList;
        this.mContext = mContext;
        spUtils = new SPUtils(mContext);
    }

    public void setOnCartListener(OnAdressListener cartListener) {
        mCartListener = cartListener;
    }


    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        return new ViewHodler(v);
    }


    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {

        // The alias goes straight to ViewTools with no null fallback, unlike the time and flag
        // fields below.
        ViewTools.setTextViewText(holder.tv_name, mList.get(position).getAlias());


        // The time needs more than 10 characters and a "T" to be formatted by
        // TimeUtils.GTMToLocal1. Otherwise the label reads "last run time: unknown", so a bare
        // date and a null value look the same.
        if (mList.get(position).getLastShitTime() != null) {
            if (mList.get(position).getLastShitTime().length() > 10 && mList.get(position).getLastShitTime().contains("T")) {
                ViewTools.setTextViewText(holder.tv_time, "最后运转时间："+TimeUtils.GTMToLocal1(mList.get(position).getLastShitTime()));
            } else {
                ViewTools.setTextViewText(holder.tv_time, "最后运转时间：未知");
            }
        } else {
            ViewTools.setTextViewText(holder.tv_time, "最后运转时间：未知");
        }

        // Appending "" turns the int count into text, so 3 is shown as "3".
        ViewTools.setTextViewText(holder.tv_wc_count, mList.get(position).getShitNumber()+"");

        // The online flag is a primitive boolean, so there is no null case; offline uses the grey
        // wifi icon.
        if (mList.get(position).isOnline()) {
            holder.iv_online.setImageResource(R.mipmap.wifi);
        } else {
            holder.iv_online.setImageResource(R.mipmap.wifigrey);
        }

        // Light state "0" and null both give the grey night-light icon; any other value, not just
        // "1", gives the lit icon.
        if (mList.get(position).getLightState()!=null) {
            if (mList.get(position).getLightState().equals("0")) {
                holder.iv_light.setImageResource(R.mipmap.nightlightgrey);
            } else {
                holder.iv_light.setImageResource(R.mipmap.nightlight);
            }
        } else {
            holder.iv_light.setImageResource(R.mipmap.nightlightgrey);
        }
        // A full state of "0" or null shows the plain white drawable, which hides the warning; any
        // other value shows the warning icon.
        if (mList.get(position).getIsFull()!=null) {
            if (mList.get(position).getIsFull().equals("0")) {
                holder.iv_full.setImageResource(R.drawable.white);
            } else {
                holder.iv_full.setImageResource(R.mipmap.warning);
            }
        }else {
            holder.iv_full.setImageResource(R.drawable.white);
        }

        // Clean mode "0" or null shows the auto icon; any other value shows the manual icon.
        if (mList.get(position).getCleanMode()!=null) {
            if (mList.get(position).getCleanMode().equals("0")) {
                holder.iv_device_state.setImageResource(R.mipmap.auto);

            } else {
                holder.iv_device_state.setImageResource(R.mipmap.manual);
            }
        }else {
            holder.iv_device_state.setImageResource(R.mipmap.auto);
        }




        // Binding the listener and tag on every bind keeps a recycled row's tag equal to its
        // current position.
        holder.rl_click.setOnClickListener(this);
        holder.rl_click.setTag(R.integer.view_child_tag, position);


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_click:
                // Reads back the Integer position tag; this throws if no listener was registered.
                mCartListener.childCheck((Integer) v.getTag(R.integer.view_child_tag));
                break;
        }
    }

    /**
     * Looks up the row's seven views once at creation; the rl_click layout is the only one that
     * handles taps.
     */
    public class ViewHodler extends RecyclerView.ViewHolder {
        private ImageView iv_light,iv_full,iv_online,iv_device_state;
        private TextView tv_name,tv_time,tv_wc_count;
        private LinearLayout rl_click;

        public ViewHodler(View itemView) {
            super(itemView);

            iv_device_state=(ImageView) itemView.findViewById(R.id.iv_device_state);

            tv_name=(TextView) itemView.findViewById(R.id.tv_name);
            tv_time=(TextView) itemView.findViewById(R.id.tv_time);
            tv_wc_count=(TextView) itemView.findViewById(R.id.tv_wc_count);

            iv_online=(ImageView) itemView.findViewById(R.id.iv_online);
            iv_light=(ImageView) itemView.findViewById(R.id.iv_light);
            iv_full=(ImageView) itemView.findViewById(R.id.iv_full);

            rl_click=(LinearLayout) itemView.findViewById(R.id.rl_click);
        }
    }
}
