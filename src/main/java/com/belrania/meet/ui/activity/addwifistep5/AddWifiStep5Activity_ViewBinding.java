/*
 * Wires the step-5 screen's views. The two-argument constructor finds each required id under
 * source and assigns it to the activity's package-visible field. unbind clears those fields and
 * the back row's listener, and a second unbind throws.
 */
package com.belrania.meet.ui.activity.addwifistep5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrania.meet.R;

/**
 * Binds the step-5 header, list and refresh layout. Only the back row gets a listener, which goes
 * to onClick.
 */
public class AddWifiStep5Activity_ViewBinding implements Unbinder {
  private AddWifiStep5Activity target;

  private View rlBackView;

  @UiThread
  public AddWifiStep5Activity_ViewBinding(AddWifiStep5Activity target) {
    // Looks in the window's decor view, so the layout must already be set; onCreate binds right
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWifiStep5Activity_ViewBinding(final AddWifiStep5Activity target, View source) {
    this.target = target;

    View view;
    // If rl_back is missing, the exception names this field and method.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This lookup also checks the view's class, so giving tv_title a different widget type in the
    // layout fails here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWifiStep5Activity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvTitle = null;
    target.rvView = null;
    target.swiperefreshlayout = null;

    // Only the back row was given a listener, so it is the only one cleared.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
