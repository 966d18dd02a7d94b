/*
 * Sends one rename request through the shared MinaClient and hands the reply to the attached view:
 * the response text goes to setNameSuccess and the failure's message to setNameError.
 */
package com.belrania.meet.ui.activity.setname;

import com.belrania.meet.Server;
import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.mina.ResponseListener;
import com.belrania.meet.mvp.BasePresenterImpl;
import com.belrania.meet.utils.RequestMsgPackage;

/**
 * Sends the new device name to the server and reports the result to the view.
 */
public class SetNamePresenter extends BasePresenterImpl<SetNameContract.View> implements SetNameContract.Presenter {

    MinaClient minaClient = MinaClient.getInstance();

    @Override
    public void setName(String uuid, String name) {
        // The package carries the method name, then the uuid and the new name as its two params,
        // in that order.
        RequestMsgPackage pkg = new RequestMsgPackage(Server.DEVICE_ALIIAS, uuid, name);
        minaClient.request(pkg, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String message) {
                // An exception thrown by the view is printed and not passed back into the client's
                // callback.
                try {
                    mView.setNameSuccess(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                // The same guard applies here, so a failing view cannot break the failure path
                // either.
                try {
                    mView.setNameError(cause.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
