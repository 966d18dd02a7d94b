/*
 * Connects HomeFragment's annotated fields to views under the fragment's inflated root. It also
 * routes taps on the add area and the empty-list panel to the fragment's onClick. unbind clears
 * the fields and detaches those two listeners. HomeFragment keeps the returned Unbinder and calls
 * unbind from onDestroyView.
 */
package com.belrania.meet.ui.fragemnt.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belrania.meet.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View rlAddPetView;

  private View rlNoDeviceView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // view is reused for the two clickable views, whose references are saved so unbind can detach
    // their listeners.
    View view;
    target.rlHi = Utils.findRequiredViewAsType(source, R.id.rl_hi, "field 'rlHi'", RelativeLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_pet, "field 'rlAddPet' and method 'onClick'");
    target.rlAddPet = Utils.castView(view, R.id.rl_add_pet, "field 'rlAddPet'", RelativeLayout.class);
    rlAddPetView = view;
    // Debounced taps reach onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivNoEmp = Utils.findRequiredViewAsType(source, R.id.iv_no_emp, "field 'ivNoEmp'", ImageView.class);
    target.tvNoDevice = Utils.findRequiredViewAsType(source, R.id.tv_no_device, "field 'tvNoDevice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_no_device, "field 'rlNoDevice' and method 'onClick'");
    target.rlNoDevice = Utils.castView(view, R.id.rl_no_device, "field 'rlNoDevice'", RelativeLayout.class);
    rlNoDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Fails on a second call, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, HomeFragment's bound fields are null, so its code must not touch them once
    // onDestroyView has run.
    target.rlHi = null;
    target.tvPhone = null;
    target.tvTime = null;
    target.rlAddPet = null;
    target.ivNoEmp = null;
    target.tvNoDevice = null;
    target.rlNoDevice = null;
    target.rvView = null;
    target.rlList = null;
    target.refreshLayout = null;

    // The listeners are removed through the saved views, because the fragment's fields are already
    // cleared.
    rlAddPetView.setOnClickListener(null);
    rlAddPetView = null;
    rlNoDeviceView.setOnClickListener(null);
    rlNoDeviceView = null;
  }
}
