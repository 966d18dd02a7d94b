/*
 * Looks up the agreement screen's back row, header, title and text views and stores them in the
 * activity's fields. The back row also gets a debounced click listener. unbind undoes this exactly
 * once, clearing the fields and the listener.
 */
package com.belrania.meet.ui.activity.userprotocol;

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
 * Binds the agreement screen's header and text; only the back row gets a listener, which goes to
 * onClick.
 */
public class UserProtocolActivity_ViewBinding implements Unbinder {
  private UserProtocolActivity target;

  private View rlBackView;

  @UiThread
  public UserProtocolActivity_ViewBinding(UserProtocolActivity target) {
    // With no source given, the whole window's decor view is searched, so the activity's content
    // has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProtocolActivity_ViewBinding(final UserProtocolActivity target, View source) {
    this.target = target;

    View view;
    // A missing view fails at once with an error; the description text only serves to name the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlHeadSetting = Utils.findRequiredViewAsType(source, R.id.rl_head_setting, "field 'rlHeadSetting'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContext = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tvContext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProtocolActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is null after the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.rlHeadSetting = null;
    target.tvTitle = null;
    target.tvContext = null;

    // Removing the listener stops a later click from reaching onClick on an activity whose fields
    // are already cleared.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
