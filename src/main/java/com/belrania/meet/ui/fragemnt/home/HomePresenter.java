/*
 * Fetches the device list for HomeFragment. getDeviceList wraps the function name in a
 * RequestMsgPackage and sends it through the MinaClient from getInstance. It then hands the string
 * reply, or the failure message, to the view.
 */
package com.belrania.meet.ui.fragemnt.home;

import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.mina.ResponseListener;
import com.belrania.meet.mvp.BasePresenterImpl;
import com.belrania.meet.utils.RequestMsgPackage;

public class HomePresenter extends BasePresenterImpl<HomeContract.View> implements HomeContract.Presenter {
        MinaClient minaClient = MinaClient.getInstance();
        @Override
        public void getDeviceList(String function) {
            RequestMsgPackage rmp = new RequestMsgPackage(function);
            minaClient.request(rmp, String.class, new ResponseListener<String>() {
                @Override
                public void onResponse(String result) {
                    try {
                        // Exceptions thrown by the view, such as a JSON parse error in
                        // getDeviceSuccess, are printed instead of escaping the listener.
                        mView.getDeviceSuccess(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    try {
                        // getMessage() can return null.
                        mView.getDeviceError(e.getMessage());
                    } catch (Exception de) {
                        de.printStackTrace();
                    }
                }

            });
        }
}
