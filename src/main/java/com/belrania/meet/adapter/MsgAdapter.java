/*
 * Shows HisMessage records as expandable rows of the item_message layout, with an icon chosen by
 * event type, an unread marker and either a relative or a full timestamp. One adapter-wide field,
 * opened, holds the single expanded position; a tap on a row's lin_click area changes that field
 * and asks RecyclerView to rebind the affected rows, and bindView then draws each row expanded or
 * collapsed from it. Opening a row also reports its position to the MessageListener, which must be
 * set beforehand.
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
import com.belrania.meet.utils.MessageListener;
import com.belrania.meet.utils.TimeUtils;
import com.belrania.meet.utils.ViewTools;

import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ViewHolder> {
    private Context context;
    private List<HisMessage> lists;

    /**
     * Holds one position at most, so expanding a row collapses the previous one; -1 means none is
     * expanded.
     */
    private int opened = -1;//默认一开始所有的item都是关闭的

    private MessageListener mCartListener;

    public void setOnCartListener(MessageListener cartListener) {
        mCartListener = cartListener;
    }

    public MsgAdapter(Context context, List<HisMessage> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public MsgAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MsgAdapter.ViewHolder viewHolder, int i) {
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
        private ImageView iv_message_type;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_message_read = (ImageView) itemView.findViewById(R.id.iv_message_read);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
            rl_one = (RelativeLayout) itemView.findViewById(R.id.rl_one);
            msg_contentMore = (TextView) itemView.findViewById(R.id.msg_contentMore);
            iv_message_type = (ImageView) itemView.findViewById(R.id.iv_message_type);

            msgLl = (LinearLayout) itemView.findViewById(R.id.msg_ll);
            lin_click = (LinearLayout) itemView.findViewById(R.id.lin_click);
            lin_click.setOnClickListener(this);

        }

        void bindView(int i, HisMessage item) {


            // Event names are compared exactly; a null event or any other name falls back to the
            // generic message icon.
            if(item.getEvent() != null){

                if(item.getEvent().equals("push-offline")){
                    iv_message_type.setImageResource(R.mipmap.wifioff);
                }else if(item.getEvent().equals("push-shit")){
                    iv_message_type.setImageResource(R.mipmap.xuanzhuan);
                }else if(item.getEvent().equals("push-shit-full-warning")){
                    iv_message_type.setImageResource(R.mipmap.warning);
                }else{
                    iv_message_type.setImageResource(R.mipmap.message1);
                }

            }else {
                iv_message_type.setImageResource(R.mipmap.message1);
            }



            // A didRead of 0 means unread and shows the marker; any other value hides it.
            if (item.getDidRead() == 0) {
                iv_message_read.setVisibility(View.VISIBLE);
            } else {
                iv_message_read.setVisibility(View.GONE);

            }
            //通过对比点击条目的下标,和当前item的下标是否一致,来实现open功能,如果是一致则为展开
            if (i == opened) {
                // Expanded: the detail area is shown with the full text, the title becomes a fixed
                // label, and the time is the full converted local time rather than a relative one.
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
                // Collapsed: the time is converted to local time, parsed back by DateUtils.getTime
                // and passed to getDateDiff for a relative display, under the same length and 'T'
                // checks as the expanded case.
                msgLl.setVisibility(View.GONE);
                if (item.getCreated_at() != null) {
                    if (item.getCreated_at().length() > 10 && item.getCreated_at().contains("T")) {
                        String timeData = DateUtils.getDateDiff(DateUtils.getTime(TimeUtils.GTMToLocal1(item.getCreated_at())));
                        ViewTools.setTextViewText(tv_time, timeData);
                    } else {
                        ViewTools.setTextViewText(tv_time, "未知");
                    }
                } else {
                    ViewTools.setTextViewText(tv_time, "未知");
                }

                if (item.getMessage() != null) {
                    ViewTools.setTextViewText(tv_message, "「消息详情」");
                    ViewTools.setTextViewText(msg_contentMore, item.getMessage());
                    // This overwrites the label set two lines above, so a collapsed row titles
                    // itself with the message text; msg_contentMore is filled even though its
                    // container is hidden.
                    ViewTools.setTextViewText(tv_message, item.getMessage());
                } else {
                    ViewTools.setTextViewText(tv_message, "未知消息");
                }
            }
        }


        @Override
        public void onClick(View v) {
            // Tapping the open row closes it; tapping another row saves the old position, opens
            // the new one and rebinds both, so the old row redraws collapsed.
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
                // The listener fires only when a row opens, not when it closes, and it is called
                // without a null check.
                mCartListener.childCheckMessage(getAdapterPosition());
            }
        }
    }
}
