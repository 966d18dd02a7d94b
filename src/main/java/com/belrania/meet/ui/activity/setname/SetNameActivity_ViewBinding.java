/*
 * Wires the rename screen. The two-argument constructor finds each required id under source,
 * stores it in the activity's field and hooks the two rows to onClick through debouncing
 * listeners. unbind clears every field and listener, and throws if called twice.
 */
package com.belrania.meet.ui.activity.setname;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrania.meet.R;

/**
 * Binds the rename screen's back row, name field and save row; the two rows go to onClick.
 */
public class SetNameActivity_ViewBinding implements Unbinder {
  private SetNameActivity target;

  private View rlBackView;

  private View rlSaveView;

  @UiThread
  public SetNameActivity_ViewBinding(SetNameActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetNameActivity_ViewBinding(final SetNameActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time, with this description, if the layout lacks rl_back.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Also checks the class, so edit_name must stay an EditText in the layout.
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_save, "field 'rlSave' and method 'onClick'");
    target.rlSave = Utils.castView(view, R.id.rl_save, "field 'rlSave'", RelativeLayout.class);
    rlSaveView = view;
    // The debouncing listener drops a repeat tap made before the first is handled, so a double tap
    // on save sends setName only once.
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
    SetNameActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.editName = null;
    target.rlSave = null;

    // Only the two rows had listeners; the name field has none to clear.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlSaveView.setOnClickListener(null);
    rlSaveView = null;
  }
}
