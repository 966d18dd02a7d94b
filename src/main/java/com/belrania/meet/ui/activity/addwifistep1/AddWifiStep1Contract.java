package com.belrania.meet.ui.activity.addwifistep1;

import com.belrania.meet.mvp.BasePresenter;
import com.belrania.meet.mvp.BaseView;

/**
 * Both interfaces are empty: the first step only reads the phone's Wi-Fi and moves on.
 */
public class AddWifiStep1Contract {
    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
