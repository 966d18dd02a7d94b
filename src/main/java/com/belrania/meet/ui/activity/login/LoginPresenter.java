/*
 * Sends the login screen's requests (login, SMS code, registration, token login, password reset)
 * through the shared MinaClient and reports each result to the attached view in mView. Each method
 * packs a remote function name and its arguments into a RequestMsgPackage, names the class the
 * reply should decode into, and handles the reply in an anonymous ResponseListener. Successful
 * login and registration first save user fields through SPUtils, then tell the view. Most handlers
 * catch and print any exception raised while saving or calling the view, so that exception never
 * reaches the client.
 */
package com.belrania.meet.ui.activity.login;

import com.belrania.meet.MyApplication;
import com.belrania.meet.bean.User;
import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.mina.ResponseListener;
import com.belrania.meet.mvp.BasePresenterImpl;
import com.belrania.meet.utils.RequestMsgPackage;
import com.belrania.meet.utils.SPUtils;

public class LoginPresenter extends BasePresenterImpl<LoginContract.View> implements LoginContract.Presenter {
    // 获取 mina服务单例
    MinaClient minaClient;

    public LoginPresenter() {
        this.minaClient =  MinaClient.getInstance();
    }

    @Override
    public void login(String function, final String phone, final String password) {
        // The caller supplies the remote function name, so this one method serves any login call
        // that takes a phone and a password in that order.
        RequestMsgPackage rmp = new RequestMsgPackage(function, phone, password);
        // User.class asks the client to decode the reply into a User, which onResponse receives.
        minaClient.request(rmp, User.class, new ResponseListener<User>() {
            @Override
            public void onResponse(User response) {
                try {
                    // All values are saved before LoginOk, so code the view runs in LoginOk can
                    // already read them.
                    SPUtils spUtils = new SPUtils(MyApplication.getContext());
                    spUtils.putString("PHONE",response.getPhone());
                    spUtils.putString("TOKEN",response.getAuth_key());
                    spUtils.putString("USER_NAME",response.getFullname());
                    // The stored value is SPUtils.hash(password), not the password as typed.
                    spUtils.putString("USER_PASSWORD",SPUtils.hash(password));
                    spUtils.putString("gender",response.getGender());
                    spUtils.putString("birthday",response.getBirthday());
                    spUtils.putString("address",response.getAddress());
                    spUtils.putString("timezone",response.getTimezone());
                    // USER_ID is the only value saved as an int; the rest are strings.
                    spUtils.putInt("USER_ID",response.getId());
                    mView.LoginOk();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable ex) {
                // Unlike the other failure handlers this call has no try block, so an exception
                // from LoginError propagates out of onFailure.
                mView.LoginError(ex.getMessage());
            }
        });
    }

    @Override
    public void getMsm(String phone) {
        // getMsmForget sends the same function and argument; only the view callback differs.
        String function = "User.sendSms";
        RequestMsgPackage rmp = new RequestMsgPackage(function, phone);
        minaClient.request(rmp, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    mView.getMsmSuccess(response);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable ex) {
                try {
                    mView.getMsmError(ex.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getMsmForget(String phone) {
        // Same request as getMsm; the reply goes to the forgot-password callbacks instead.
        String function = "User.sendSms";
        RequestMsgPackage rmp = new RequestMsgPackage(function, phone);
        minaClient.request(rmp, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    mView.getMsmForgetSuccess(response);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable ex) {
                try {
                    mView.getMsmForgetError(ex.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void register(final String phone, String password, String msn_cod) {
        // The package holds only phone, password and code with no function name; this request goes
        // through minaClient.register rather than request.
        RequestMsgPackage rmp = new RequestMsgPackage(phone, password, msn_cod);
        minaClient.register(rmp, User.class, new ResponseListener<User>() {
            @Override
            public void onResponse(User response) {
                try {
                    SPUtils spUtils = new SPUtils(MyApplication.getContext());
                    // Registration saves the email and its activation flag, and no user ID or
                    // password hash.
                    spUtils.putString("USER_EMAIL",response.getEmail());
                    spUtils.putString("TOKEN",response.getAuth_key());
                    spUtils.putString("USER_NAME",response.getFullname());
                    spUtils.putBoolean("EMAIL_ACTIVATED",response.isEmail_activated());
                    spUtils.putString("address",response.getAddress());
                    // PHONE comes from the method argument, captured as final for this callback,
                    // not from the reply.
                    spUtils.putString("PHONE",phone);
                    // The view receives the auth key as its message argument.
                    mView.registerSuccess(response.getAuth_key());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable ex) {
                try {
                    mView.registerError(ex.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void LoginToken(String token) {
        String function = "User.loginByToken";
        RequestMsgPackage rmp = new RequestMsgPackage(function, token);
        minaClient.request(rmp, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
            }
            @Override
            public void onFailure(Throwable ex) {
            }
        });
    }

    @Override
    public void resetPassword(Object object) {
        String function = "User.resetPassword";
        // The caller's object is passed as the single argument, so its fields must be whatever
        // User.resetPassword expects.
        RequestMsgPackage rmp = new RequestMsgPackage(function, object);
        minaClient.request(rmp, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply string goes to the view unchanged.
                    mView.resetPasswordSuccess(response);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable ex) {
                try {
                    mView.resetPasswordError(ex.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
