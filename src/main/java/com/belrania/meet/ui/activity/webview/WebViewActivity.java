/*
 * Shows a web page in a WebView under a header bar. onCreate binds the layout's views, and
 * initView configures the WebView, reads the URL and the title resource id from the launching
 * Intent, and loads the page. Two WebView callbacks drive the progress bar: it becomes visible
 * when a page starts, fills with load progress and hides when the page finishes. A second
 * WebViewClient, set in initView, keeps every followed link inside this view. Back presses walk
 * the WebView history before leaving, and the header's back area finishes the activity.
 */
package com.belrania.meet.ui.activity.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.belrania.meet.R;
import com.belrania.meet.mvp.MVPBaseActivity;

public class WebViewActivity extends MVPBaseActivity<WebViewContract.View, WebViewPresenter> implements WebViewContract.View, View.OnClickListener {

    @BindView(R.id.rl_head_back)
    RelativeLayout rlHeadBack;
    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.webview)
    WebView webview;
    /**
     * Set in initView; null before it runs.
     */
    protected WebSettings webviewSettings;


    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message);
            b.setPositiveButton("ok", null);
            b.setCancelable(false);
            b.create().show();
            // confirm() runs as soon as the dialog is shown, so the page's script continues
            // without waiting for the ok button; returning true stops the WebView from showing its
            // own alert.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title is not used; the header keeps the title taken from the Intent.
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 as the page loads.
            progressbar.setProgress(newProgress);
        }
    };
    /**
     * After initView this client is no longer attached: its shouldOverrideUrlLoading is never
     * reached, and its page start and finish methods are called only by delegation from the
     * replacement client.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        // 载入完成
        @Override
        public void onPageFinished(WebView view, String url) {
            progressbar.setVisibility(View.GONE);
        }

        // 开始载入页面
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        ButterKnife.bind(this);
        // initView uses the bound views, so it must come after ButterKnife.bind.
        initView();
    }


    @Override
    public void initView() {
        webviewSettings = webview.getSettings();
        //支持JS
        webviewSettings.setJavaScriptEnabled(true);
        webviewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport with overview mode lays the page out at its viewport width and zooms out
        // so the whole width fits the screen.
        webviewSettings.setUseWideViewPort(true);
        webviewSettings.setLoadWithOverviewMode(true);
        webview.setWebChromeClient(webChromeClient);
        webview.setWebViewClient(webViewClient);

        String url = getIntent().getStringExtra("URL");
        // 0 when the extra is absent, which setTitle treats as no title.
        int title = getIntent().getIntExtra("TITLE", 0);
        setTitle(tvHeadTitle, title);
        System.out.println(url);

        // Keep every navigated link inside this WebView. This client replaces the one set above,
        // so it hands page start and finish on to it for the progress bar.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("url == " + url);

                // Loading the URL here and returning true keeps the navigation in this WebView
                // rather than leaving the WebView's default handling to choose.
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webViewClient.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webViewClient.onPageStarted(view, url, favicon);
            }

        });
        //webview加载网页
        webview.loadUrl(url);
    }

    /**
     * Leaves the view's text as it is when the view is null or titleId is 0 or negative, e.g. a
     * launch without a TITLE extra.
     */
    @SuppressLint("ResourceType")
    private void setTitle(TextView targetView, @StringRes int titleId) {
        if (targetView != null) {
            if (titleId > 0) {
                targetView.setText(titleId);
            }
        }
    }

    @Override
    @OnClick({R.id.rl_head_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back with history goes one page back and consumes the key; with no history the default
        // handling closes the activity.
        if (webview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy() releases the WebView after super.onDestroy(); nulling the field drops the
        // activity's reference to the destroyed instance.
        webview.destroy();
        webview = null;
    }
}
