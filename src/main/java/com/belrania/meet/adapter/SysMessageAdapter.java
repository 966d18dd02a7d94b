/*
 * Shows a list of HisMessage records in a RecyclerView, one item_message_sys row per record, with
 * the message text and a formatted update time. onBindViewHolder fills each row and stores the
 * row's position as a tag on its clickable layout. onClick reads that tag back and passes it to
 * the OnAdressListener's childCheck. Because a tap dereferences the listener, setOnCartListener
 * has to be called before rows can be tapped.
 */
package com.belrania.meet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrania.meet.R;
import com.belrania.meet.bean.HisMessage;
import com.belrania.meet.utils.OnAdressListener;
import com.belrania.meet.utils.SPUtils;
import com.belrania.meet.utils.TimeUtils;
import com.belrania.meet.utils.ViewTools;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SysMessageAdapter extends RecyclerView.Adapter<SysMessageAdapter.ViewHodler> implements View.OnClickListener {
    private Context mContext;
    private List<HisMessage> mList = new ArrayList<>();
    private boolean mTouch = false;
    private OnAdressListener mCartListener;
    private String showMenuTag;
    private SPUtils spUtils;

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later edits show once the
     * adapter is notified; a null list would fail in getItemCount.
     */
    public SysMessageAdapter(Context mContext, List<HisMessage> monitorList) {
        mList = monitorList;
        this.mContext = mContext;
        spUtils = new SPUtils(mContext);
    }

    public void setOnCartListener(OnAdressListener cartListener) {
        mCartListener = cartListener;
    }


    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_sys, parent, false);
        return new ViewHodler(v);
    }


    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {


        // A null message shows the fixed text meaning "unknown message" rather than an empty row.
        if (mList.get(position).getMessage() != null) {
            ViewTools.setTextViewText(holder.tv_message, mList.get(position).getMessage());
        } else {
            ViewTools.setTextViewText(holder.tv_message, "未知消息");
        }

        if (mList.get(position).getUpdated_at() != null) {
            // Only strings longer than 10 characters that contain a "T" go to
            // TimeUtils.GTMToLocal1. A date-time shaped like "YYYY-MM-DDThh:mm:ss" passes, but a
            // bare 10-character date fails and shows "unknown", like a null value does.
            if (mList.get(position).getUpdated_at().length() > 10 && mList.get(position).getUpdated_at().contains("T")) {
                ViewTools.setTextViewText(holder.tv_time, TimeUtils.GTMToLocal1(mList.get(position).getUpdated_at()));
            } else {
                ViewTools.setTextViewText(holder.tv_time, "未知");
            }
        } else {
            ViewTools.setTextViewText(holder.tv_time, "未知");
        }




        // The position is stored on every bind because recycled holders move between positions, so
        // the tag always matches the row currently shown.
        holder.rl_one.setOnClickListener(this);
        holder.rl_one.setTag(R.integer.view_child_tag, position);


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_one:
                // The tag is unboxed from the Integer set in onBindViewHolder; if no listener was
                // registered, this line throws a NullPointerException.
                mCartListener.childCheck((Integer) v.getTag(R.integer.view_child_tag));
                break;
        }
    }

    /**
     * Each pair of characters becomes one byte: the first character's index in the digit table is
     * the high four bits and the second's is the low four. For example, "4A" gives 4<<4 | 10 = 74.
     * The input must have an even length, because an odd length makes charAt(i + 1) throw. The
     * bytes are turned into text using the platform default charset.
     */
    public static String decode(String hex) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);
        for (int i = 0; i < hex.length(); i += 2) {
            baos.write((
                    "0123456789ABCDEF".indexOf(hex.charAt(i)) << 4 | "0123456789ABCDEF".indexOf(hex.charAt(i + 1))));
        }
        return new String(baos.toByteArray());
    }

    /**
     * Looks up each row's views once at creation so binding does not repeat findViewById.
     */
    public class ViewHodler extends RecyclerView.ViewHolder {
        private TextView tv_time,tv_message;
        private ImageView iv_message_read;
        private RelativeLayout rl_one;


        public ViewHodler(View itemView) {
            super(itemView);
            iv_message_read=(ImageView) itemView.findViewById(R.id.iv_message_read);
            tv_time=(TextView) itemView.findViewById(R.id.tv_time);
            tv_message=(TextView) itemView.findViewById(R.id.tv_message);
            rl_one=(RelativeLayout) itemView.findViewById(R.id.rl_one);
        }
    }
}
