/*
 * Wires the device home screen's views into a DeviceHomeActivity and releases them again. The
 * constructor looks up each required view by id and stores it in the activity's field. For the six
 * clickable views it also installs a click listener that forwards to the activity's single
 * onClick(View). Those six views are kept in this object's own fields so unbind() can later detach
 * their listeners. unbind() may run only once, after which both the activity's fields and these
 * references are null.
 */
package com.belrania.meet.ui.activity.devicehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrania.meet.R;

public class DeviceHomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views. unbind() sets it to null, and that null also marks the bindings
   * as already cleared.
   */
  private DeviceHomeActivity target;

  /**
   * Views that have click listeners, held only so unbind() can remove those listeners. Views
   * without listeners need no reference here.
   */
  private View rlBackView;
  private View rlHeadSettingView;
  private View ivCleanBgView;
  private View ivLightView;
  private View ivModeView;
  private View rlComeView;

  @UiThread
  public DeviceHomeActivity_ViewBinding(DeviceHomeActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content can be
    // found. The content view must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceHomeActivity_ViewBinding(final DeviceHomeActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws when the id is absent, and castView throws when the
    // view is not a RelativeLayout. The description string is used in that error message.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a quick
    // double tap reaches onClick once. All six clickable views call the same onClick, so it has to
    // tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a listener are found and cast in one step and are not kept in this object.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_head_setting, "field 'rlHeadSetting' and method 'onClick'");
    target.rlHeadSetting = Utils.castView(view, R.id.rl_head_setting, "field 'rlHeadSetting'", RelativeLayout.class);
    rlHeadSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivDeviceOnline = Utils.findRequiredViewAsType(source, R.id.iv_device_online, "field 'ivDeviceOnline'", ImageView.class);
    target.tvDeviceState = Utils.findRequiredViewAsType(source, R.id.tv_device_state, "field 'tvDeviceState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clean_bg, "field 'ivCleanBg' and method 'onClick'");
    target.ivCleanBg = Utils.castView(view, R.id.iv_clean_bg, "field 'ivCleanBg'", ImageView.class);
    ivCleanBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_light, "field 'ivLight' and method 'onClick'");
    target.ivLight = Utils.castView(view, R.id.iv_light, "field 'ivLight'", ImageView.class);
    ivLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mode, "field 'ivMode' and method 'onClick'");
    target.ivMode = Utils.castView(view, R.id.iv_mode, "field 'ivMode'", ImageView.class);
    ivModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_come, "field 'rlCome' and method 'onClick'");
    target.rlCome = Utils.castView(view, R.id.rl_come, "field 'rlCome'", RelativeLayout.class);
    rlComeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.tvResetTime = Utils.findRequiredViewAsType(source, R.id.tv_reset_time, "field 'tvResetTime'", TextView.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local before nulling the field lets the null check reject a second
    // unbind() with IllegalStateException, while this call still clears the activity through the
    // local.
    DeviceHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its view references once unbinding is done.
    target.rlBack = null;
    target.tvTitle = null;
    target.rlHeadSetting = null;
    target.ivDeviceOnline = null;
    target.tvDeviceState = null;
    target.ivCleanBg = null;
    target.ivLight = null;
    target.ivMode = null;
    target.rlCome = null;
    target.tvMac = null;
    target.tvVersion = null;
    target.tvMode = null;
    target.tvResetTime = null;
    target.ivDevice = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the final target. The saved view references are then cleared as well.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlHeadSettingView.setOnClickListener(null);
    rlHeadSettingView = null;
    ivCleanBgView.setOnClickListener(null);
    ivCleanBgView = null;
    ivLightView.setOnClickListener(null);
    ivLightView = null;
    ivModeView.setOnClickListener(null);
    ivModeView = null;
    rlComeView.setOnClickListener(null);
    rlComeView = null;
  }
}
