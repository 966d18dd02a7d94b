/*
 * Binds a list of HisMessage records to rows of the item_message layout in a RecyclerView, showing
 * each message text and a converted timestamp, and reports a row tap to an OnAdressListener as the
 * row's position. The adapter keeps the caller's list reference, and the listener must be set
 * through setOnCartListener before any row is tapped.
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

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHodler> implements View.OnClickListener {
    private String showMenuTag;
    private Context mContext;
    private SPUtils spUtils;
    private List<HisMessage> mList = new ArrayList<>();
    private OnAdressListener mCartListener;
    private boolean mTouch = false;

    public void setOnCartListener(OnAdressListener cartListener) {
        mCartListener = cartListener;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear after the
     * adapter is notified; the SPUtils instance is built from the same context.
     */
    public MessageAdapter(Context context, List<HisMessage> list) {
        this.mList = list;
        mContext = context;
        spUtils = new SPUtils(mContext);
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_message, viewGroup, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(ViewHodler viewHodler, int i) {

        if (mList.get(i).getMessage() != null) {
            ViewTools.setTextViewText(viewHodler.tv_message, mList.get(i).getMessage());
        } else {
            ViewTools.setTextViewText(viewHodler.tv_message, "未知消息");
        }

        if (mList.get(i).getUpdated_at() != null) {
            // Only strings longer than 10 characters that contain a 'T' are converted to local
            // time; a 10-character date-only string, or one without 'T', shows the placeholder
            // instead.
            if (mList.get(i).getUpdated_at().length() > 10 && mList.get(i).getUpdated_at().contains("T")) {
                ViewTools.setTextViewText(viewHodler.tv_time, TimeUtils.GTMToLocal1(mList.get(i).getUpdated_at()));
            } else {
                ViewTools.setTextViewText(viewHodler.tv_time, "未知");
            }
        } else {
            ViewTools.setTextViewText(viewHodler.tv_time, "未知");
        }

        viewHodler.rl_one.setOnClickListener(this);
        // The position is stored in the row's tag at bind time, so when a recycled row is rebound
        // the tag is overwritten with its new position and onClick reports the current one.
        viewHodler.rl_one.setTag(R.integer.view_child_tag, i);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_one:
                // Throws a NullPointerException if no listener was set; clicks on any other view
                // id are ignored.
                mCartListener.childCheck((Integer) v.getTag(R.integer.view_child_tag));
                break;
        }
    }


    private static final String HEX_DIGITS = "0123456789ABCDEF";

    /**
     * Reads the input two characters at a time, looks each up in HEX_DIGITS and joins them as high
     * and low nibble: "4A" gives 4 << 4 | 10 = 74. Input must be even-length upper-case hex, since
     * an odd length reads past the end; the bytes become text in the platform's default charset.
     */
    public static String decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(s.length() / 2);
        for (int i = 0; i < s.length(); i += 2) {
            bos.write((HEX_DIGITS.indexOf(s.charAt(i)) << 4 | HEX_DIGITS.indexOf(s.charAt(i + 1))));
        }
        return new String(bos.toByteArray());
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        private RelativeLayout rl_one;
        private ImageView iv_message_read;
        private TextView tv_time;
        private TextView tv_message;

        public ViewHodler(View itemView) {
            super(itemView);
            iv_message_read = (ImageView) itemView.findViewById(R.id.iv_message_read);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
            rl_one = (RelativeLayout) itemView.findViewById(R.id.rl_one);
        }
    }

}
