/*
 * Looks up UserFragment's name text and its three rows inside the given source view and stores
 * them in the fragment's fields. Each row gets a debounced listener that calls the fragment's
 * onClick with the clicked view. unbind may run only once: it clears the fields and detaches the
 * three listeners, and the row views are kept here only for that purpose.
 */
package com.belrania.meet.ui.fragemnt.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrania.meet.R;

/**
 * Wires UserFragment's name field and its three rows to views inside the inflated fragment
 * layout; the rows go to onClick.
 */
public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  private View rlUserProtocolView;

  private View rlAboutView;

  private View rlLogoutView;

  /**
   * Unlike the activity binding, there is no one-argument constructor, because the fragment binds
   * against the layout it inflated itself.
   */
  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // The name text has no click handler, so it is found and cast in one call and no view is kept
    // for it.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_user_protocol, "field 'rlUserProtocol' and method 'onClick'");
    target.rlUserProtocol = Utils.castView(view, R.id.rl_user_protocol, "field 'rlUserProtocol'", RelativeLayout.class);
    rlUserProtocolView = view;
    // DebouncingOnClickListener drops clicks that come right after one it has accepted, so a quick
    // double tap on a row fires onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onClick'");
    target.rlAbout = Utils.castView(view, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_logout, "field 'rlLogout' and method 'onClick'");
    target.rlLogout = Utils.castView(view, R.id.rl_logout, "field 'rlLogout'", RelativeLayout.class);
    rlLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.rlUserProtocol = null;
    target.rlAbout = null;
    target.rlLogout = null;

    rlUserProtocolView.setOnClickListener(null);
    rlUserProtocolView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    rlLogoutView.setOnClickListener(null);
    rlLogoutView = null;
  }
}
