/*
 * Defines the relogin screen's contract: the presenter offers login, SMS code, registration, token
 * login and password reset requests, and the view gets a success and an error callback for each
 * one except LoginToken.
 */
package com.belrania.meet.ui.activity.relogin;

import com.belrania.meet.mvp.BasePresenter;
import com.belrania.meet.mvp.BaseView;

public class ReLoginContract {
    interface View extends BaseView{
        void getMsmSuccess(String msm);
        void getMsmError(String msg);
        void registerSuccess(String msg);
        void registerError(String msg);
        void LoginOk();
        void LoginError(String msg);

        void resetPasswordSuccess(String msg);

        void resetPasswordError(String msg);

        void getMsmForgetSuccess(String msm);

        void getMsmForgetError(String msg);
    }
    interface   Presenter extends BasePresenter<View>{
        /**
         * The second argument here is an email, passed through to the remote function where a
         * login screen passes a phone.
         */
        void login(String function,String email,String password);
        void getMsm(String phone);
        void register(String phone,String password,String msn_cod);
        void LoginToken(String token);

        void resetPassword(Object object);

        void getMsmForget(String phone);
    }
}
