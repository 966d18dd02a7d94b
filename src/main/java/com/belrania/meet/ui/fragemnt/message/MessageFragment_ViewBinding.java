/*
 * Connects MessageFragment's annotated fields to views in its inflated layout and routes clicks on
 * three header and tab views to onClick. The constructor looks up each id in the root view and
 * throws if a required view is missing or has the wrong type. unbind reverses this by nulling the
 * fields and removing the click listeners. ButterKnife.bind in onCreateView creates this binding,
 * and onDestroyView calls unbind.
 */
package com.belrania.meet.ui.fragemnt.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belrania.meet.R;

public class MessageFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null here marks the binding as already cleared.
   */
  private MessageFragment target;

  /**
   * Kept so that unbind can remove the click listeners set on these views.
   */
  private View rlHeadSettingView;
  private View rlMessageLeftClickView;
  private View rlMessageRightClickView;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_head_setting, "field 'rlHeadSetting' and method 'onClick'");
    target.rlHeadSetting = Utils.castView(view, R.id.rl_head_setting, "field 'rlHeadSetting'", RelativeLayout.class);
    rlHeadSettingView = view;
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled,
    // so quick repeated taps run onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    target.rlSwitchBg = Utils.findRequiredViewAsType(source, R.id.rl_switch_bg, "field 'rlSwitchBg'", LinearLayout.class);
    target.rlMessageLeft = Utils.findRequiredViewAsType(source, R.id.rl_message_left, "field 'rlMessageLeft'", RelativeLayout.class);
    target.rlMessageRight = Utils.findRequiredViewAsType(source, R.id.rl_message_right, "field 'rlMessageRight'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_message_left_click, "field 'rlMessageLeftClick' and method 'onClick'");
    target.rlMessageLeftClick = Utils.castView(view, R.id.rl_message_left_click, "field 'rlMessageLeftClick'", RelativeLayout.class);
    rlMessageLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message_right_click, "field 'rlMessageRightClick' and method 'onClick'");
    target.rlMessageRightClick = Utils.castView(view, R.id.rl_message_right_click, "field 'rlMessageRightClick'", RelativeLayout.class);
    rlMessageRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvViewSys = Utils.findRequiredViewAsType(source, R.id.rv_view_sys, "field 'rvViewSys'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.refreshLayoutSys = Utils.findRequiredViewAsType(source, R.id.refreshLayout_sys, "field 'refreshLayoutSys'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rlHeadSetting = null;
    target.rvView = null;
    target.rlSwitchBg = null;
    target.rlMessageLeft = null;
    target.rlMessageRight = null;
    target.rlMessageLeftClick = null;
    target.rlMessageRightClick = null;
    target.rvViewSys = null;
    target.refreshLayout = null;
    target.refreshLayoutSys = null;

    // Removing the listeners drops their references to the fragment, so these views can no longer
    // call into it.
    rlHeadSettingView.setOnClickListener(null);
    rlHeadSettingView = null;
    rlMessageLeftClickView.setOnClickListener(null);
    rlMessageLeftClickView = null;
    rlMessageRightClickView.setOnClickListener(null);
    rlMessageRightClickView = null;
  }
}
