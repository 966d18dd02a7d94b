/*
 * Empty view and presenter interfaces that pair the web page screen with its presenter.
 */
package com.belrania.meet.ui.activity.webview;

import com.belrania.meet.mvp.BasePresenter;
import com.belrania.meet.mvp.BaseView;

public class WebViewContract {
    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
