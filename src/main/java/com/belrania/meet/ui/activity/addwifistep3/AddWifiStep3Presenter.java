/*
 * Sends an add-device request over the shared MinaClient and hands the string reply, or the
 * failure's message, to the attached view.
 */
package com.belrania.meet.ui.activity.addwifistep3;

import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.mina.ResponseListener;
import com.belrania.meet.mvp.BasePresenterImpl;
import com.belrania.meet.utils.RequestMsgPackage;

public class AddWifiStep3Presenter extends BasePresenterImpl<AddWifiStep3Contract.View>
    implements AddWifiStep3Contract.Presenter {
  /**
   * Client taken from getInstance when the presenter is created.
   */
  MinaClient minaClient = MinaClient.getInstance();

  @Override public void AddDevice(String method, String hubId, String wifiName, String alias) {
    // The four arguments are packed into one request in the order they were received.
    RequestMsgPackage rmp = new RequestMsgPackage(method, hubId, wifiName,alias);
    minaClient.request(rmp, String.class, new ResponseListener<String>() {
      @Override public void onResponse(String response) {
        // Exceptions thrown by the view callback are printed and swallowed so they do not
        // propagate into the client's callback.
        try {
          mView.AddDeviceSuccessful(response);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public void onFailure(Throwable t) {
        try {
          // Only the throwable's message is passed on, and that message may be null.
          mView.AddDeviceError(t.getMessage());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }
}
