/*
 * Wires the step-three screen's views into an AddWifiStep3Activity and later releases them. The
 * two-argument constructor looks up each view under a root view, casts it to the field's type and
 * stores it on the activity. Four rows (back, next, scan Wi-Fi and scan phone) also get a
 * debounced click listener that forwards to the activity's single onClick. Those four rows are
 * kept in this object's own fields so that unbind can detach their listeners. unbind may run only
 * once after binding, because a second call throws.
 */
package com.belrania.meet.ui.activity.addwifistep3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrania.meet.R;

public class AddWifiStep3Activity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AddWifiStep3Activity target;

  /**
   * Back row, kept so that unbind can remove its click listener.
   */
  private View view2131231027;

  /**
   * Next row, kept for the same reason.
   */
  private View view2131231050;

  /**
   * Scan Wi-Fi row, kept for the same reason.
   */
  private View view2131231056;

  /**
   * Scan-phone row, kept for the same reason.
   */
  private View view2131231057;

  @UiThread
  public AddWifiStep3Activity_ViewBinding(AddWifiStep3Activity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWifiStep3Activity_ViewBinding(final AddWifiStep3Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the message string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view2131231027 = view;
    // All four clickable rows route into the same target.onClick, which has to tell them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that are only read are found and cast in one call and get no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.achievementSpinnerAcs = Utils.findRequiredViewAsType(source, R.id.achievement_spinner_acs, "field 'achievementSpinnerAcs'", AppCompatSpinner.class);
    target.tvScanWifi = Utils.findRequiredViewAsType(source, R.id.tv_scan_wifi, "field 'tvScanWifi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_next, "field 'rlNext' and method 'onClick'");
    target.rlNext = Utils.castView(view, R.id.rl_next, "field 'rlNext'", RelativeLayout.class);
    view2131231050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field is bound as an EditText, so the layout's view with this id must be one, or the
    // cast fails.
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.rlHeadSetting = Utils.findRequiredViewAsType(source, R.id.rl_head_setting, "field 'rlHeadSetting'", RelativeLayout.class);
    target.ivSeeClick = Utils.findRequiredViewAsType(source, R.id.iv_see_click, "field 'ivSeeClick'", CheckBox.class);
    target.tvScanWifiPhone = Utils.findRequiredViewAsType(source, R.id.tv_scan_wifi_phone, "field 'tvScanWifiPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scan_wifi, "field 'rlScanWifi' and method 'onClick'");
    target.rlScanWifi = Utils.castView(view, R.id.rl_scan_wifi, "field 'rlScanWifi'", RelativeLayout.class);
    view2131231056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scan_wifi_phone, "field 'rlScanWifiPhone' and method 'onClick'");
    target.rlScanWifiPhone = Utils.castView(view, R.id.rl_scan_wifi_phone, "field 'rlScanWifiPhone'", RelativeLayout.class);
    view2131231057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWifiStep3Activity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets the views be collected even if the activity object
    // is still referenced.
    target.rlBack = null;
    target.tvTitle = null;
    target.tvTitle1 = null;
    target.achievementSpinnerAcs = null;
    target.tvScanWifi = null;
    target.rlNext = null;
    target.tvWifiName = null;
    target.editPassword = null;
    target.rlHeadSetting = null;
    target.ivSeeClick = null;
    target.tvScanWifiPhone = null;
    target.rlScanWifi = null;
    target.rlScanWifiPhone = null;

    // The anonymous listeners hold the activity, so they are detached before the stored views are
    // dropped.
    view2131231027.setOnClickListener(null);
    view2131231027 = null;
    view2131231050.setOnClickListener(null);
    view2131231050 = null;
    view2131231056.setOnClickListener(null);
    view2131231056 = null;
    view2131231057.setOnClickListener(null);
    view2131231057 = null;
  }
}
