package com.belrania.meet.ui.activity.selectdevice;

import com.belrania.meet.mvp.BasePresenter;
import com.belrania.meet.mvp.BaseView;

/**
 * Choosing the device kind needs no calls between view and presenter.
 */
public class SelectDeviceContract {
    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
