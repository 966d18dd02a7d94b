/*
 * Wires HomeActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each required view by id, casts it into the activity's field, and gives the
 * three tab views click listeners that forward to HomeActivity.onClick. It keeps those tab views
 * so that unbind can later remove the listeners and clear every field. unbind may run only once
 * per binding.
 */
package com.belrania.meet.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrania.meet.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View rlHomeView;
  private View rlMessageView;
  private View rlUserView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the search root, so the views are found only if the content
    // view is already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error that names the field if the id is missing or the view
    // has the wrong type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.rlHeadBack = Utils.findRequiredViewAsType(source, R.id.rl_head_back, "field 'rlHeadBack'", RelativeLayout.class);
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
    target.ivHeadState = Utils.findRequiredViewAsType(source, R.id.iv_head_state, "field 'ivHeadState'", ImageView.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_home, "field 'rlHome' and method 'onClick'");
    target.rlHome = Utils.castView(view, R.id.rl_home, "field 'rlHome'", RelativeLayout.class);
    // Kept so that unbind can remove this listener even after the activity's field has been set to
    // null.
    rlHomeView = view;
    // The debouncing listener drops rapid repeated clicks before they reach the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message, "field 'rlMessage' and method 'onClick'");
    target.rlMessage = Utils.castView(view, R.id.rl_message, "field 'rlMessage'", RelativeLayout.class);
    rlMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user, "field 'rlUser' and method 'onClick'");
    target.rlUser = Utils.castView(view, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    rlUserView = view;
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
    HomeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.rlHeadBack = null;
    target.tvHeadTitle = null;
    target.ivHeadState = null;
    target.rlSetting = null;
    target.content = null;
    target.rlHome = null;
    target.rlMessage = null;
    target.rlUser = null;

    // Removing the listeners stops the views from keeping the activity reachable through these
    // anonymous classes.
    rlHomeView.setOnClickListener(null);
    rlHomeView = null;
    rlMessageView.setOnClickListener(null);
    rlMessageView = null;
    rlUserView.setOnClickListener(null);
    rlUserView = null;
  }
}
