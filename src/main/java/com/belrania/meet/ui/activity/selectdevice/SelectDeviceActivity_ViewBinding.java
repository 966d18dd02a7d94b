/*
 * Wires the select-device screen. The two-argument constructor finds both required rows under
 * source, stores them in the activity's fields and hooks debouncing click listeners to onClick.
 * unbind nulls the fields and listeners, and throws if called twice.
 */
package com.belrania.meet.ui.activity.selectdevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrania.meet.R;

/**
 * Binds the back row and the litter-box row; both go to onClick.
 */
public class SelectDeviceActivity_ViewBinding implements Unbinder {
  private SelectDeviceActivity target;

  private View rlBackView;

  private View rlLitterBoxView;

  @UiThread
  public SelectDeviceActivity_ViewBinding(SelectDeviceActivity target) {
    // Searches the window's decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDeviceActivity_ViewBinding(final SelectDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Fails right away with this description if the layout lacks rl_back.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // The debouncing listener drops a repeat tap made before the first is handled, so a double tap
    // on the litter-box row cannot open step 1 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_litter_box, "field 'rlLitterBox' and method 'onClick'");
    target.rlLitterBox = Utils.castView(view, R.id.rl_litter_box, "field 'rlLitterBox'", RelativeLayout.class);
    rlLitterBoxView = view;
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
    SelectDeviceActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.rlLitterBox = null;

    // Removing the listeners ends the views' references to the activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlLitterBoxView.setOnClickListener(null);
    rlLitterBoxView = null;
  }
}
