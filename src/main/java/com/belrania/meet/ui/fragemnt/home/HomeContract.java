package com.belrania.meet.ui.fragemnt.home;

import com.belrania.meet.mvp.BasePresenter;
import com.belrania.meet.mvp.BaseView;

public class HomeContract {
    /**
     * Callbacks that report the outcome of a device-list request.
     */
    interface View extends BaseView{

        /**
         * 获取数据
         * @param result
         */
        void getDeviceSuccess(String result);


        /**
         * 数据错误
         * @param msg
         */
        void getDeviceError(String msg);
    }

    interface Presenter extends BasePresenter<View>{

        /**
         * function is the request name passed to RequestMsgPackage, e.g. "Meet.tree".
         */
        void getDeviceList(String function);
    }
}
