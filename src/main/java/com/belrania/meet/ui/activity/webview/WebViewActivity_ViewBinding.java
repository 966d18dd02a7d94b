/*
 * Connects WebViewActivity's fields to the views of its layout and routes taps on the header back
 * area to its onClick; unbind undoes both.
 */
package com.belrania.meet.ui.activity.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrania.meet.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View rlHeadBackView;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id; the description string names the field in
    // that message.
    view = Utils.findRequiredView(source, R.id.rl_head_back, "field 'rlHeadBack' and method 'onClick'");
    target.rlHeadBack = Utils.castView(view, R.id.rl_head_back, "field 'rlHeadBack'", RelativeLayout.class);
    rlHeadBackView = view;
    // The debouncing listener drops rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHeadBack = null;
    target.tvHeadTitle = null;
    target.progressbar = null;
    target.webview = null;

    // The listener is removed through the saved view, because the target's field has already been
    // nulled.
    rlHeadBackView.setOnClickListener(null);
    rlHeadBackView = null;
  }
}
