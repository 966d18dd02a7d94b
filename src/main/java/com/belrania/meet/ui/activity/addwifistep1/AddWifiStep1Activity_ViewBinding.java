/*
 * Wires the step-1 screen's views. The two-argument constructor looks up each required id under
 * source, stores the view in the activity's field and hooks a debouncing click listener. unbind
 * reverses this on both sides.
 */
package com.belrania.meet.ui.activity.addwifistep1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrania.meet.R;

/**
 * Binds the step-1 back and next rows; both go to onClick.
 */
public class AddWifiStep1Activity_ViewBinding implements Unbinder {
  private AddWifiStep1Activity target;

  private View rlBackView;

  private View rlNextView;

  @UiThread
  public AddWifiStep1Activity_ViewBinding(AddWifiStep1Activity target) {
    // Searches the whole window's decor view, so setContentView must already have run. onCreate
    // binds right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWifiStep1Activity_ViewBinding(final AddWifiStep1Activity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout lacks the id, so a layout change fails at bind
    // time instead of as a later null field.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap on next cannot start step 3 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_next, "field 'rlNext' and method 'onClick'");
    target.rlNext = Utils.castView(view, R.id.rl_next, "field 'rlNext'", RelativeLayout.class);
    rlNextView = view;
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
    AddWifiStep1Activity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.rlNext = null;

    // Clearing the listeners drops the views' references back to the activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlNextView.setOnClickListener(null);
    rlNextView = null;
  }
}
