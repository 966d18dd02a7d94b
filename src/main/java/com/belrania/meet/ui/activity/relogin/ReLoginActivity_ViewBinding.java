/*
 * Connects ReLoginActivity to its layout: the constructor finds the frame_content image and the
 * rl_login and rl_register layouts under the source view, assigns them to the activity, and sends
 * clicks on both layouts to its one onClick method. unbind clears those fields and detaches the
 * listeners, and a second call throws because the target is already null.
 */
package com.belrania.meet.ui.activity.relogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrania.meet.R;

public class ReLoginActivity_ViewBinding implements Unbinder {
  /**
   * Serves as the "already unbound" marker once it is set to null.
   */
  private ReLoginActivity target;

  /**
   * Stored here so unbind can detach the click listeners without going through the activity's
   * fields.
   */
  private View rlLoginClickView;
  private View rlRegisterClickView;

  @UiThread
  public ReLoginActivity_ViewBinding(ReLoginActivity target) {
    // Uses the decor view as the search root, which contains the views only after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReLoginActivity_ViewBinding(final ReLoginActivity target, View source) {
    this.target = target;

    View view;
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_login, "field 'rlLogin' and method 'onClick'");
    target.rlLogin = Utils.castView(view, R.id.rl_login, "field 'rlLogin'", RelativeLayout.class);
    rlLoginClickView = view;
    // Repeat clicks are dropped until the main thread re-enables the listener, so one quick double
    // tap results in a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Shared by both layouts; onClick has to branch on the view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_register, "field 'rlRegister' and method 'onClick'");
    target.rlRegister = Utils.castView(view, R.id.rl_register, "field 'rlRegister'", RelativeLayout.class);
    rlRegisterClickView = view;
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
    ReLoginActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameContent = null;
    target.rlLogin = null;
    target.rlRegister = null;

    // Clearing the listeners releases the captured activity reference held by each anonymous
    // listener.
    rlLoginClickView.setOnClickListener(null);
    rlLoginClickView = null;
    rlRegisterClickView.setOnClickListener(null);
    rlRegisterClickView = null;
  }
}
