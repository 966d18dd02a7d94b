/*
 * Presenter for the web page screen; adds nothing to BasePresenterImpl.
 */
package com.belrania.meet.ui.activity.webview;

import com.belrania.meet.mvp.BasePresenterImpl;

public class WebViewPresenter extends BasePresenterImpl<WebViewContract.View> implements WebViewContract.Presenter {
}
