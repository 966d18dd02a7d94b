/*
 * Shows system HisMessage records as expandable rows of the item_message_sys layout, in the same
 * way as MsgAdapter but without an event icon. The opened field holds the single expanded
 * position; a tap on lin_click updates it and triggers rebinding of the old and new rows, and
 * bindView redraws each row from it. Opening a row reports its position to a SysMessageListener
 * through childCheck, so one must be set with setOnCartListener first.
 */
package com.belrania.meet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrania.meet.R;
import com.belrania.meet.bean.HisMessage;
import com.belrania.meet.utils.DateUtils;
import com.belrania.meet.utils.SysMessageListener;
import com.belrania.meet.utils.TimeUtils;
import com.belrania.meet.utils.ViewTools;

import java.util.List;

public class MsgSysAdapter extends RecyclerView.Adapter<MsgSysAdapter.ViewHolder> {
    private Context context;
    private List<HisMessage> lists;

    /**
     * -1 means no row is expanded; only one row can be expanded at a time, because a single int
     * holds the position.
     */
    private int opened = -1;//默认一开始所有的item都是关闭的

    private SysMessageListener mCartListener;

    public void setOnCartListener(SysMessageListener cartListener) {
        mCartListener = cartListener;
    }

    public MsgSysAdapter(Context context, List<HisMessage> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public MsgSysAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_sys, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MsgSysAdapter.ViewHolder viewHolder, int i) {
        // Passes the position so bindView can compare it with opened.
        viewHolder.bindView(i, lists.get(i));
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout rl_one;
        private ImageView iv_message_read;
        private TextView tv_time;
        private TextView tv_message;
        private TextView msg_contentMore;
        private LinearLayout msgLl;
        private LinearLayout lin_click;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_message_read = (ImageView) itemView.findViewById(R.id.iv_message_read);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
            rl_one = (RelativeLayout) itemView.findViewById(R.id.rl_one);
            msg_contentMore = (TextView) itemView.findViewById(R.id.msg_contentMore);

            msgLl = (LinearLayout) itemView.findViewById(R.id.msg_ll);
            lin_click = (LinearLayout) itemView.findViewById(R.id.lin_click);
            lin_click.setOnClickListener(this);

        }

        void bindView(int i, HisMessage item) {
            // A didRead of 0 shows the unread marker; any other value hides it.
            if (item.getDidRead() == 0) {
                iv_message_read.setVisibility(View.VISIBLE);
            } else {
                iv_message_read.setVisibility(View.GONE);

            }
            //通过对比点击条目的下标,和当前item的下标是否一致,来实现open功能,如果是一致则为展开
            if (i == opened) {
                // Expanded rows show the full message in the detail area under a fixed label, with
                // the absolute local time; a null message leaves the detail area empty.
                msgLl.setVisibility(View.VISIBLE);

                if (item.getMessage() != null) {
                    ViewTools.setTextViewText(tv_message, "「消息详情」");
                    ViewTools.setTextViewText(msg_contentMore, item.getMessage());
                } else {
                    ViewTools.setTextViewText(tv_message, "未知消息");
                    ViewTools.setTextViewText(msg_contentMore, "");
                }

                if (item.getCreated_at() != null) {
                    if (item.getCreated_at().length() > 10 && item.getCreated_at().contains("T")) {
                        ViewTools.setTextViewText(tv_time, TimeUtils.GTMToLocal1(item.getCreated_at()));
                    } else {
                        ViewTools.setTextViewText(tv_time, "未知");
                    }
                } else {
                    ViewTools.setTextViewText(tv_time, "未知");
                }

            } else {
                if (item.getMessage() != null) {
                    ViewTools.setTextViewText(tv_message, "「消息详情」");
                    ViewTools.setTextViewText(msg_contentMore, item.getMessage());
                    // Overwrites the label set just above, so the collapsed title is the message
                    // text itself.
                    ViewTools.setTextViewText(tv_message, item.getMessage());
                } else {
                    ViewTools.setTextViewText(tv_message, "未知消息");
                }
                msgLl.setVisibility(View.GONE);
                if (item.getCreated_at() != null) {
                    // A timestamp is shown only if it is longer than 10 characters and contains
                    // 'T'; the converted local time is parsed again and turned into a relative
                    // difference by DateUtils.
                    if (item.getCreated_at().length() > 10 && item.getCreated_at().contains("T")) {
                        String timeData = DateUtils.getDateDiff(DateUtils.getTime(TimeUtils.GTMToLocal1(item.getCreated_at())));
                        ViewTools.setTextViewText(tv_time, timeData);
                    } else {
                        ViewTools.setTextViewText(tv_time, "未知");
                    }
                } else {
                    ViewTools.setTextViewText(tv_time, "未知");
                }


            }
        }


        @Override
        public void onClick(View v) {
            // A tap on the expanded row collapses it and rebinds only that row; otherwise the
            // previous and the new positions are both rebound, so at most one row stays open.
            if (opened == getAdapterPosition()) {
                //关闭item
                opened = -1;
                notifyItemChanged(getAdapterPosition());
            } else {
                int oldOpen = opened;
                //打开item
                opened = getAdapterPosition();
                notifyItemChanged(oldOpen);
                notifyItemChanged(opened);
                // Called only when a row opens; a missing listener throws here.
                mCartListener.childCheck(getAdapterPosition());
            }
        }
    }
}
