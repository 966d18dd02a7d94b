/*
 * Sends a User.loginByToken request through the shared MinaClient instance and passes the result
 * to the attached view as loginOk with the response text, or loginError with the failure message.
 */
package com.belrania.meet.ui.activity.home;

import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.mina.ResponseListener;
import com.belrania.meet.mvp.BasePresenterImpl;
import com.belrania.meet.utils.RequestMsgPackage;

public class HomePresenter extends BasePresenterImpl<HomeContract.View> implements HomeContract.Presenter {
  MinaClient minaClient = MinaClient.getInstance();

  @Override
  public void LoginToken(String token){
    final RequestMsgPackage rmp = new RequestMsgPackage("User.loginByToken",token);
    minaClient.request(rmp, String.class, new ResponseListener<String>() {
      @Override
      public void onResponse(String o) {
        // An exception thrown by the view callback is printed here and does not travel back into
        // the client's listener call.
        try {
          mView.loginOk(o);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(Throwable e) {
        try {
          // Only the throwable's message reaches the view, and it may be null if the exception
          // carried none.
          mView.loginError(e.getMessage());
        } catch (Exception exception) {
          exception.printStackTrace();
        }
      }
    });
  }
}
