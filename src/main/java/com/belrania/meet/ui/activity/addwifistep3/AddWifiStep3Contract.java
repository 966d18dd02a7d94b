/*
 * Declares the step-three contract: the presenter accepts AddDevice requests and answers through
 * the view's success or error callback with a string.
 */
package com.belrania.meet.ui.activity.addwifistep3;

import com.belrania.meet.mvp.BasePresenter;
import com.belrania.meet.mvp.BaseView;

public class AddWifiStep3Contract {

    interface View extends BaseView{
        void AddDeviceSuccessful(String data);
        void AddDeviceError(String error);
    }
    interface Presenter extends BasePresenter<View> {
        void AddDevice(String method,String hubId,String wifiName,String alias);
    }
}
