/*
 * Declares the home view's token-login result callbacks and the presenter call that starts a token
 * login.
 */
package com.belrania.meet.ui.activity.home;

import com.belrania.meet.mvp.BasePresenter;
import com.belrania.meet.mvp.BaseView;

public class HomeContract {
  interface View extends BaseView {
    void loginOk(String s);
    void loginError(String exception);
  }

  interface Presenter extends BasePresenter<HomeContract.View> {
    void LoginToken(String token);
  }
}
