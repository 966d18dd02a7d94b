/*
 * Runs a sign-in screen where a user can log in with phone and password, register, reset a
 * forgotten password, or be signed in again from a stored token. The login, register and reset
 * forms are bottom-anchored dialogs built in onClick and forgetPassWord. The presenter-backed
 * actions (login, tokenlogin, Register, getMsm, getMsmForget, restPassword) share one shape:
 * isNetworkAvailable gates the action, a connected MinaClient hands it to mPresenter, and a
 * dropped connection is rebuilt on a background thread before the method re-runs itself on the UI
 * thread. The presenter answers through the ReLoginContract.View callbacks, which show toasts,
 * store received codes, close dialogs or open HomeActivity. State shared by these paths includes
 * the loading dialog dialog1, two 60-second countdown timers that lock the code buttons, and the
 * last received codes. initView creates the timers and registers with EventBus, and onDestroy
 * cancels and unregisters them.
 */
package com.belrania.meet.ui.activity.relogin;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belrania.meet.R;
import com.belrania.meet.Server;
import com.belrania.meet.bean.GetMsm;
import com.belrania.meet.bean.User;
import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.mina.ResponseListener;
import com.belrania.meet.mvp.MVPBaseActivity;
import com.belrania.meet.ui.activity.home.HomeActivity;
import com.belrania.meet.utils.MyEvent;
import com.belrania.meet.utils.RequestMsgPackage;
import com.belrania.meet.utils.SPUtils;
import com.belrania.meet.utils.StyleableToastShow;
import com.belrania.meet.utils.ToastUtil;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ReLoginContract.View, so mPresenter's results come back to the callback methods
 * further down this class.
 */
public class ReLoginActivity extends MVPBaseActivity<ReLoginContract.View, ReLoginPresenter> implements ReLoginContract.View {

    /**
     * Shared loading indicator, built with the activity as its context when the instance is
     * created. The login button shows it. LoginOk, LoginError, reconnectFailed and the no-network
     * branches dismiss it.
     */
    ZLoadingDialog dialog1 = new ZLoadingDialog(this);
    /**
     * Countdown for the registration code button, created in initView. getMsm starts it, and its
     * ticks keep rl_get_msm unclickable until it finishes.
     */
    private TimeCount time;
    private TimeCountForget time_forget;
    SPUtils spUtils;
    /**
     * Code returned by the registration code request, written by getMsmSuccess; the empty string
     * means no code has arrived yet.
     */
    private String msm = "";
    /**
     * Code returned by the forgotten-password code request, written by getMsmForgetSuccess. The
     * set-new-password check rejects the form while it is still empty or differs from what the
     * user typed.
     */
    private String msm_forget = "";
    @BindView(R.id.frame_content)
    ImageView frameContent;
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    @BindView(R.id.rl_register)
    RelativeLayout rlRegister;
    /**
     * Holds the forgotten-password dialog that forgetPassWord builds, so that resetPasswordSuccess
     * can close it after the server accepts the new password.
     */
    Dialog dialog;
    /**
     * The register-dialog views are fields rather than locals so that TimeCount and Register can
     * reach them after onClick returns. They stay null until the register dialog has been opened
     * once, and only that dialog can start the timer that uses them.
     */
    EditText edit_phone_register;
    EditText edit_password_register;
    EditText edit_code_register;
    TextView tv_get_msm;
    RelativeLayout rl_get_msm;
    RelativeLayout rl_register;
    /**
     * The forgotten-password views are fields for the same reason, because TimeCountForget and
     * restPassword read them. The label in tv_msm_forget also serves as state: its idle text means
     * no countdown is running.
     */
    RelativeLayout rl_forget_getMsm;
    TextView tv_msm_forget;
    RelativeLayout rl_set_new_password;
    EditText edit_phone_forget;
    EditText edit_password_forget;
    EditText edit_code_forget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // 60000 ms total with a 1000 ms interval gives a one-minute lockout that updates the label
        // about once per second.
        time = new TimeCount(60000, 1000);
        time_forget = new TimeCountForget(60000, 1000);
        spUtils=new SPUtils(getContext());
        String name = spUtils.getString("USER_NAME");
        String password = spUtils.getString("USER_PASSWORD");
        TextUtils.isEmpty(name);
        TextUtils.isEmpty(password);

        // MinaClient.connect runs off the main thread, so a slow connect does not block the UI.
        // Any exception is swallowed, and the screen then waits for the user to act.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MinaClient.connect();
                    if (MinaClient.isConnected()) {
                        // The work is handed to mHandler, which belongs to the main thread, so
                        // loginByToken and the screen change it triggers run on the UI thread
                        // rather than on this worker. The 10 ms delay only queues the message.
                        mHandler.sendEmptyMessageDelayed(0, 10);
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }


    @Subscribe
    public void notifyView(MyEvent myEvent) {
        String type = myEvent.getType();
        if ("reLogin".equals(type) || "welcome app".equals(type)) {
            // The token is read fresh from SPUtils on each event, so it reflects whatever was
            // stored most recently.
            String token=new SPUtils(ReLoginActivity.this).getString("TOKEN");

            MinaClient.getInstance().request(new RequestMsgPackage("User.loginByToken", token), String.class, new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    openActivity(HomeActivity.class);
                }

                @Override
                public void onFailure(Throwable error) {

                }
            });
        } else if ("push_jiguang".equals(type)) {
            // Uses the spUtils field, which initView must have set before the event arrives.
            String token = spUtils.getString("TOKEN");
            tokenlogin(ReLoginActivity.this, token);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        time.cancel();
        time_forget.cancel();

    }

    /** The request could not be sent: the server could not be reached again. */
    private void reconnectFailed() {
        // Called from the reconnect worker threads, so the toast and the dismiss are posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StyleableToastShow.StyleableToast(ReLoginActivity.this, getResources().getString(R.string.int_error), "error");
                dialog1.dismiss();
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor while the activity is being constructed on
     * the main thread, so it handles messages on the main looper. Message 0 comes from initView
     * after a successful connect.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A token login is attempted only when a non-empty TOKEN is stored. With no
                    // token, the screen stays on the login choices.
                    String token = new SPUtils(ReLoginActivity.this).getString("TOKEN");
                    if (!TextUtils.isEmpty(token)) {
                        loginByToken(token);
                    }
                    break;
                default:
                    // No shown code sends any message other than 0, so this branch is reached only
                    // if another sender posts a different code.
                    Toast.makeText(ReLoginActivity.this, "Please check the network", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Sends User.loginByToken directly over MinaClient, without going through the presenter or
     * checking the network. On success it records account details and replaces this screen with
     * HomeActivity.
     */
    private void loginByToken(String token) {
        MinaClient.getInstance().request(new RequestMsgPackage("User.loginByToken", token), String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response must be a User JSON object. Malformed JSON is caught and
                    // printed, and the user stays on this screen because openActivity and finish
                    // are skipped.
                    User user = new Gson().fromJson(response, User.class);
                    //保存邮箱激活状态和用户id
                    SPUtils spUtils = new SPUtils(getContext());
                    // Stores the email activation flag and the user id under EMAIL_ACTIVATED and
                    // USER_ID, next to the TOKEN key this class reads.
                    spUtils.putBoolean("EMAIL_ACTIVATED", user.isEmail_activated());
                    spUtils.putInt("USER_ID", user.getId());
                    openActivity(HomeActivity.class);
                    finish();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });

    }


    @OnClick({R.id.rl_login, R.id.rl_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_login:
                final View login_dialog = getLayoutInflater().inflate(R.layout.dialog_login, null);
                final Dialog dialog = new Dialog(ReLoginActivity.this, R.style.transparentFrameWindowStyle);
                dialog.setContentView(login_dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Window window1 = dialog.getWindow();
                window1.setWindowAnimations(R.style.main_menu_animstyle);// 设置窗口弹出动画
                WindowManager.LayoutParams wl = window1.getAttributes();
                wl.x = 0;
                // Setting y to the full display height, together with MATCH_PARENT width, places
                // the dialog against the bottom edge and stretches it across the screen. The same
                // block is repeated for the register and forgotten-password dialogs.
                wl.y = getWindowManager().getDefaultDisplay().getHeight();
                // 以下这两句是为了保证按钮可以水平满屏
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // 设置显示位置
                dialog.onWindowAttributesChanged(wl);
                // 设置点击外围解散
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();


                RelativeLayout rl_forget_password = (RelativeLayout) login_dialog.findViewById(R.id.rl_forget_password);
                RelativeLayout rl_login = (RelativeLayout) login_dialog.findViewById(R.id.rl_login);
                final EditText edit_phone = (EditText) login_dialog.findViewById(R.id.edit_phone);
                final EditText edit_password = (EditText) login_dialog.findViewById(R.id.edit_password);

                CheckBox iv_see_click = (CheckBox) login_dialog.findViewById(R.id.iv_see_click);
                // Switches the password between plain and masked text and then moves the cursor to
                // the end, because changing the transformation method would otherwise leave the
                // cursor at the start.
                iv_see_click.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        edit_password.setSelection(edit_password.getText().length());
                    }
                });

                rl_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = edit_phone.getText().toString().trim();
                        String password = edit_password.getText().toString().trim();
                        // Both fields are trimmed before the empty checks, so input made only of
                        // spaces counts as empty and the trimmed values are what login receives.
                        if (phone.length() == 0) {
                            ToastUtil.showMessage("手机号不能为空");
                            return;
                        }else if (password.length() == 0) {
                            ToastUtil.showMessage("密码不能为空");
                            return;
                        }else {
                            dialog.dismiss();
                            // login runs before dialog1 is shown. When the network or connection
                            // checks finish synchronously, their dismiss calls therefore happen
                            // before the show call that follows.
                            login(ReLoginActivity.this, phone, password);
                            // The loading dialog stays up until LoginOk, LoginError or
                            // reconnectFailed dismisses it.
                            dialog1.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                                    .setLoadingColor(getResources().getColor(R.color.main_color))
                                    .setHintText("Loading...")
                                    .show();
                        }
                    }
                });

                // Closes the login dialog before opening the forgotten-password dialog, so only
                // one form is on screen at a time.
                rl_forget_password.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        forgetPassWord();
                    }
                });
                break;

            case R.id.rl_register:
                final View dialog_register = getLayoutInflater().inflate(R.layout.dialog_register, null);
                Dialog dialog_register1 = new Dialog(this, R.style.transparentFrameWindowStyle);
                dialog_register1.setContentView(dialog_register, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // These assignments overwrite the fields on each open, so TimeCount and Register
                // always act on the most recently opened register dialog.
                edit_phone_register = (EditText) dialog_register.findViewById(R.id.edit_phone);
                edit_password_register = (EditText) dialog_register.findViewById(R.id.edit_password);
                edit_code_register = (EditText) dialog_register.findViewById(R.id.edit_code);
                rl_get_msm = (RelativeLayout) dialog_register.findViewById(R.id.rl_get_msm);
                rl_register = (RelativeLayout) dialog_register.findViewById(R.id.rl_register);
                tv_get_msm = (TextView) dialog_register.findViewById(R.id.tv_get_msm);
                CheckBox iv_see_click1 = (CheckBox) dialog_register.findViewById(R.id.iv_see_click);
                iv_see_click1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            edit_password_register.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            edit_password_register.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        edit_password_register.setSelection(edit_password_register.getText().length());
                    }
                });
                // Only checks that the phone and password fields are not empty; the verification
                // code is passed to the server unchecked by Register. The first field's error
                // message refers to an email address.
                rl_register.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(edit_phone_register.getText().toString().length()==0){
                            StyleableToastShow.StyleableToast(ReLoginActivity.this, "请输入正确的邮箱", "error");
                            return;
                        }

                        if(edit_password_register.getText().toString().length()==0){
                            StyleableToastShow.StyleableToast(ReLoginActivity.this, "请输入正确的密码", "error");
                            return;
                        }

                        // Register reads the verification code itself from edit_code_register, so
                        // only phone and password are passed here.
                        Register(ReLoginActivity.this, edit_phone_register.getText().toString(), edit_password_register.getText().toString());
                    }
                });
                // Requests a registration code once the phone field is non-empty. While TimeCount
                // runs, onTick keeps rl_get_msm unclickable, which blocks repeat requests for
                // about a minute.
                rl_get_msm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(edit_phone_register.getText().toString().length()==0){
                            StyleableToastShow.StyleableToast(ReLoginActivity.this, "请输入正确邮箱", "error");
                            return;
                        }
                        getMsm(ReLoginActivity.this, edit_phone_register.getText().toString());
                    }
                });
                Window window_register = dialog_register1.getWindow();
                window_register.setWindowAnimations(R.style.main_menu_animstyle);// 设置窗口弹出动画
                WindowManager.LayoutParams wl_register = window_register.getAttributes();
                wl_register.x = 0;
                wl_register.y = getWindowManager().getDefaultDisplay().getHeight();
                // 以下这两句是为了保证按钮可以水平满屏
                wl_register.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl_register.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // 设置显示位置
                dialog_register1.onWindowAttributesChanged(wl_register);
                // 设置点击外围解散
                dialog_register1.setCanceledOnTouchOutside(true);
                dialog_register1.show();
                break;
        }
    }

    /**
     * Builds the forgotten-password dialog, stores its views in fields and its Dialog in the
     * dialog field, and wires up the code request and the new-password submit.
     */
    private void forgetPassWord() {
        View forget_password = getLayoutInflater().inflate(R.layout.dialog_forget_password, null);
        // Assigning the field means resetPasswordSuccess closes this most recently opened
        // forgotten-password dialog.
        dialog = new Dialog(ReLoginActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(forget_password, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rl_forget_getMsm = (RelativeLayout) forget_password.findViewById(R.id.rl_forget_getMsm);
        edit_phone_forget = (EditText) forget_password.findViewById(R.id.edit_phone_forget);
        tv_msm_forget = (TextView) forget_password.findViewById(R.id.tv_msm_forget);
        edit_password_forget = (EditText) forget_password.findViewById(R.id.edit_password_forget);
        edit_code_forget = (EditText) forget_password.findViewById(R.id.edit_code_forget);
        rl_set_new_password = (RelativeLayout) forget_password.findViewById(R.id.rl_set_new_password);
        CheckBox iv_see_click = (CheckBox) forget_password.findViewById(R.id.iv_see_click);
        iv_see_click.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edit_password_forget.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edit_password_forget.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                edit_password_forget.setSelection(edit_password_forget.getText().length());
            }
        });
        // Runs the checks in order and stops at the first failure. Only a form that passes all six
        // reaches restPassword.
        rl_set_new_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number must be exactly 11 characters long; 10 or 12 characters are
                // both rejected.
                if(edit_phone_forget.getText().toString().length()!=11){
                    StyleableToastShow.StyleableToast(ReLoginActivity.this, "请输入正确的手机号", "error");
                    return;
                }

                if(edit_password_forget.getText().toString().length()==0){
                    StyleableToastShow.StyleableToast(ReLoginActivity.this, "请输入正确的密码", "error");
                    return;
                }

                if(edit_code_forget.getText().toString().length()==0){
                    StyleableToastShow.StyleableToast(ReLoginActivity.this, "请输入正确的验证码", "error");
                    return;
                }
                // The label returns to its idle text when TimeCountForget finishes. A code whose
                // 60-second countdown has run out is therefore rejected even when it matches
                // msm_forget.
                if(tv_msm_forget.getText().toString().equals("获取验证码")){
                    StyleableToastShow.StyleableToast(ReLoginActivity.this, "验证码无效", "error");
                    return;
                }

                // msm_forget stays empty until getMsmForgetSuccess stores a code, so submitting
                // before any code arrives is refused.
                if(msm_forget.equals("")){
                    StyleableToastShow.StyleableToast(ReLoginActivity.this, "验证码无效", "error");
                    return;
                }
                // Exact string comparison with the stored code: "1234" typed against a stored
                // "1234" passes, while " 1234" with a leading space fails because this field is
                // not trimmed.
                if(!edit_code_forget.getText().toString().equals(msm_forget)){
                    StyleableToastShow.StyleableToast(ReLoginActivity.this, "验证码不正确", "error");
                    return;
                }
                restPassword(ReLoginActivity.this,edit_phone_forget.getText().toString(),edit_password_forget.getText().toString());
            }
        });
        // Acts only while the label shows its idle text, so taps during a countdown do nothing
        // even if the view were still clickable.
        rl_forget_getMsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone check here matches the 11-character rule of the submit handler, so a
                // code is requested only for a number the submit would also accept.
                if(tv_msm_forget.getText().toString().equals("获取验证码")){
                    if(edit_phone_forget.getText().toString().length()!=11){
                        StyleableToastShow.StyleableToast(ReLoginActivity.this, "请输入正确的手机号", "error");
                        return;
                    }
                    getMsmForget(ReLoginActivity.this,edit_phone_forget.getText().toString());
                }
            }
        });
        Window window_forget = dialog.getWindow();
        window_forget.setWindowAnimations(R.style.main_menu_animstyle);// 设置窗口弹出动画
        WindowManager.LayoutParams wl_forget = window_forget.getAttributes();
        wl_forget.x = 0;
        wl_forget.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl_forget.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl_forget.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl_forget);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Builds a hexadecimal string from each char's code with no padding or separator. Example:
     * "A1" gives 'A' = 65 = "41" and '1' = 49 = "31", so "4131". A char below 16, such as '\n' =
     * 10, adds a single digit "a".
     */
    public static String strTo16(String s) {
        String str = "";
        for (int i = 0; i < s.length(); i++) {
            int ch = s.charAt(i);
            String hex = Integer.toHexString(ch);
            // String concatenation inside the loop copies the growing string on each pass, so the
            // cost grows with the square of the input length.
            str = str + hex;
        }
        return str;
    }

    @Override
    public void LoginOk() {
        StyleableToastShow.StyleableToast(this, getResources().getString(R.string.login_successful), "successful");
        openActivity(HomeActivity.class);
        dialog1.dismiss();
        finish();
    }

    @Override
    public void LoginError(String error) {
        // Matches known server messages by substring in this order and falls back to a generic
        // failure text. The loader is dismissed in every case.
        if (error.contains("User is not found")) {
            StyleableToastShow.StyleableToast(this, getContext().getString(R.string.user_does_not_exist), "error");
        } else if (error.contains("Your password/identification pair is mismatched")) {//密码错误
            StyleableToastShow.StyleableToast(this, getContext().getString(R.string.your_password_identification_mismatched), "error");
        } else if (error.contains("User is not activated yet.")) {
            StyleableToastShow.StyleableToast(this, getContext().getString(R.string.user_is_not_activated_yet), "error");
        } else {
            StyleableToastShow.StyleableToast(this, getContext().getString(R.string.login_failed), "error");
        }
        dialog1.dismiss();
    }

    @Override
    public void getMsmSuccess(String success) {
        if (success.contains("sms code send success")) {
            StyleableToastShow.StyleableToast(this, "获取验证码成功", "successful");
            // The TypeToken yields the GetMsm type, so the same JSON body that contained the
            // success text is read into a GetMsm object to extract its code.
            GetMsm getMsm = new Gson().fromJson(success, new TypeToken<GetMsm>() {
            }.getType());
            msm = getMsm.getCode();
        } else {
            StyleableToastShow.StyleableToast(this, "获取验证码失败", "error");
        }
    }

    @Override
    public void getMsmError(String error) {
        StyleableToastShow.StyleableToast(this, "获取验证码失败", "error");
    }

    /**
     * Leaves this screen for HomeActivity after registration without showing the loader, because
     * the register flow never opens dialog1.
     */
    @Override
    public void registerSuccess(String success) {
        StyleableToastShow.StyleableToast(this, "注册成功", "successful");
        openActivity(HomeActivity.class);
        finish();

    }

    @Override
    public void registerError(String error) {
        if (error.contains("Phone number already taken by other users")) {
            StyleableToastShow.StyleableToast(this, "该账号已被注册", "error");
        } else if (error.contains("307")) {
            StyleableToastShow.StyleableToast(this, "注册失败", "error");
        } else if (error.contains("Your password is not strong enough for the lowest safety standard")) {
            StyleableToastShow.StyleableToast(this, "账号密码过于简单,请重新输入新的密码。", "error");
        } else if (error.contains("Email address already taken by other users")) {
            StyleableToastShow.StyleableToast(this, "该账号已被注册", "error");
        } else {
            StyleableToastShow.StyleableToast(this, "注册失败", "error");
        }
    }

    @Override
    public void getMsmForgetSuccess(String success) {
        if (success.contains("sms code send success")) {
            StyleableToastShow.StyleableToast(this, "获取验证码成功", "successful");
            GetMsm getMsm = new Gson().fromJson(success, new TypeToken<GetMsm>() {
            }.getType());
            msm_forget = getMsm.getCode();
        } else {
            StyleableToastShow.StyleableToast(this, "获取验证码失败", "error");
        }
    }

    @Override
    public void getMsmForgetError(String error) {
        StyleableToastShow.StyleableToast(this, "获取验证码失败", "error");

    }

    @Override
    public void resetPasswordSuccess(String success) {
        StyleableToastShow.StyleableToast(this, "修改密码成功", "successful");
        // Closes the forgotten-password dialog held in the dialog field. The countdown in
        // time_forget keeps running.
        dialog.dismiss();
    }

    @Override
    public void resetPasswordError(String error) {
        if (error.contains("Your password is not strong enough for the lowest safety standard")) {
            StyleableToastShow.StyleableToast(this, "当前密码过于简单,请重新输入。", "error");
        } else {
            StyleableToastShow.StyleableToast(this, "修改密码失败", "error");
        }
    }

    /**
     * 重置密码
     */
    public void restPassword(Context context, String phone, String password) {
        // MinaClient is fetched before the connection check so the worker thread below can reuse
        // the same instance for its request.
        final MinaClient minaClient = MinaClient.getInstance();
        boolean connected = MinaClient.isConnected();
        // No network shows an error and dismisses dialog1. A network without a connected
        // MinaClient leads to the reconnect branch; only both together send the request.
        if (isNetworkAvailable(context)) {
            if (connected) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("phone", phone);
                    jsonObject.put("password", password);
                    // The code is read from edit_code_forget at send time, after the submit
                    // handler has confirmed it equals msm_forget.
                    jsonObject.put("code", edit_code_forget.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mPresenter.resetPassword(jsonObject);
            } else {
                // Reconnects on a worker thread because connect blocks. Success posts a retry to
                // the UI thread, and failure or any exception goes to reconnectFailed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Drops the old session before connecting again. The bare isConnected
                            // call in between discards its result.
                            MinaClient.disCon();
                            MinaClient.isConnected();
                            MinaClient.connect();
                            if (MinaClient.isConnected()) {
                                // Sends an Info.tree request with empty listeners, so nothing
                                // waits for or uses its reply before the retry below.
                                RequestMsgPackage rmp = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                    }

                                    @Override
                                    public void onFailure(Throwable error) {

                                    }
                                });
                                // Re-enters restPassword on the UI thread. Because isConnected
                                // just returned true, the retry normally takes the connected
                                // branch and calls the presenter.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        restPassword(context, phone, password);
                                    }
                                });
                            } else {
                                reconnectFailed();
                            }
                        } catch (Exception e) {
                            reconnectFailed();
                        }
                    }
                }).start();
            }
        } else {
            // Runs on the caller's thread, which for the shown callers is the UI thread, so the
            // toast and dismiss need no runOnUiThread here.
            StyleableToastShow.StyleableToast(this, getResources().getString(R.string.int_error), "error");
            dialog1.dismiss();
        }

    }

    /**
     * 忘记密码获取验证码
     */
    public void getMsmForget(Context context, String phone) {
        // Same network and reconnect shape as restPassword, ending in mPresenter.getMsmForget.
        final MinaClient minaClient = MinaClient.getInstance();
        boolean connected = MinaClient.isConnected();
        if (isNetworkAvailable(context)) {
            if (connected) {
                // The countdown starts before the request is sent and runs whether or not the
                // server later reports success. The button stays locked for the full minute either
                // way.
                time_forget.start();
                mPresenter.getMsmForget(phone);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MinaClient.disCon();
                            MinaClient.isConnected();
                            MinaClient.connect();
                            if (MinaClient.isConnected()) {
                                RequestMsgPackage rmp = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                    }

                                    @Override
                                    public void onFailure(Throwable error) {

                                    }
                                });
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getMsmForget(context, phone);
                                    }
                                });
                            } else {
                                reconnectFailed();
                            }
                        } catch (Exception e) {
                            reconnectFailed();
                        }
                    }
                }).start();
            }
        } else {
            StyleableToastShow.StyleableToast(this, getResources().getString(R.string.int_error), "error");
            dialog1.dismiss();
        }
    }

    /**
     * 注册获取验证码
     */
    public void getMsm(Context context, String phone) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean connected = MinaClient.isConnected();
        if (isNetworkAvailable(context)) {
            if (connected) {
                // Starts the registration countdown before mPresenter.getMsm, so rl_get_msm is
                // locked as soon as the request leaves. A failed request still waits out the
                // minute.
                time.start();
                mPresenter.getMsm(phone);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MinaClient.disCon();
                            MinaClient.isConnected();
                            MinaClient.connect();
                            if (MinaClient.isConnected()) {
                                RequestMsgPackage rmp = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                    }

                                    @Override
                                    public void onFailure(Throwable error) {

                                    }
                                });
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getMsm(context, phone);
                                    }
                                });
                            } else {
                                reconnectFailed();
                            }
                        } catch (Exception e) {
                            reconnectFailed();
                        }
                    }
                }).start();
            }
        } else {
            StyleableToastShow.StyleableToast(this, getResources().getString(R.string.int_error), "error");
            dialog1.dismiss();
        }
    }

    /**
     * 注册
     */
    public void Register(Context context, String phone, String password) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean connected = MinaClient.isConnected();
        if (isNetworkAvailable(context)) {
            if (connected) {
                // The code typed in the register dialog is read here at send time; the presenter
                // receives phone, password and code.
                mPresenter.register(phone, password, edit_code_register.getText().toString());
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MinaClient.disCon();
                            MinaClient.isConnected();
                            MinaClient.connect();
                            if (MinaClient.isConnected()) {
                                RequestMsgPackage rmp = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                    }

                                    @Override
                                    public void onFailure(Throwable error) {

                                    }
                                });
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Register(context, phone, password);
                                    }
                                });
                            } else {
                                reconnectFailed();
                            }
                        } catch (Exception e) {
                            reconnectFailed();
                        }
                    }
                }).start();
            }
        } else {
            StyleableToastShow.StyleableToast(this, getResources().getString(R.string.int_error), "error");
            dialog1.dismiss();
        }
    }

    /**
     * Drives the forgotten-password code button. Each tick disables rl_forget_getMsm and shows the
     * remaining seconds, and onFinish restores the idle label that the submit and request handlers
     * test for.
     */
    class TimeCountForget extends CountDownTimer {
        public TimeCountForget(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            rl_forget_getMsm.setClickable(true);
            tv_msm_forget.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            rl_forget_getMsm.setClickable(false);
            // Integer division truncates: 42700 ms remaining shows "42 S".
            tv_msm_forget.setText(millisUntilFinished / 1000 + " S");
        }
    }

    /**
     * Same countdown logic as TimeCountForget, but for the register dialog's rl_get_msm and
     * tv_get_msm, started by getMsm.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            rl_get_msm.setClickable(true);
            tv_get_msm.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            rl_get_msm.setClickable(false);
            // Example: 9999 ms remaining gives 9999 / 1000 = 9, shown as "9 S".
            tv_get_msm.setText(millisUntilFinished / 1000 + " S");
        }
    }

    /**
     * 使用token重新登录
     */
    public void tokenlogin(Context context, String token) {
        // Token login through the presenter, using the same network check and reconnect-and-retry
        // flow as login.
        final MinaClient minaClient = MinaClient.getInstance();
        boolean connected = MinaClient.isConnected();
        if (isNetworkAvailable(context)) {
            if (connected) {
                mPresenter.LoginToken(token);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MinaClient.disCon();
                            MinaClient.isConnected();
                            MinaClient.connect();
                            if (MinaClient.isConnected()) {
                                RequestMsgPackage rmp = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                    }

                                    @Override
                                    public void onFailure(Throwable error) {

                                    }
                                });
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tokenlogin(context, token);
                                    }
                                });
                            } else {
                                reconnectFailed();
                            }
                        } catch (Exception e) {
                            reconnectFailed();
                        }
                    }
                }).start();
            }
        } else {
            // Unlike the other no-network branches, this one leaves dialog1 alone, since the token
            // path never shows it.
            StyleableToastShow.StyleableToast(this, getResources().getString(R.string.int_error), "error");
        }
    }

    /**
     * 登录
     */
    public void login(Context context, String phone, String password) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean connected = MinaClient.isConnected();
        if (isNetworkAvailable(context)) {
            if (connected) {
                // Server.USER_LOGIN is passed along with the credentials, and the presenter
                // reports back through LoginOk or LoginError.
                mPresenter.login(Server.USER_LOGIN, phone, password);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MinaClient.disCon();
                            MinaClient.isConnected();
                            MinaClient.connect();
                            // Only a confirmed connection leads to the retry of login. Otherwise
                            // reconnectFailed shows the error and dismisses the loader that the
                            // login button opened.
                            if (MinaClient.isConnected()) {
                                RequestMsgPackage rmp = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                    }

                                    @Override
                                    public void onFailure(Throwable error) {

                                    }
                                });
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        login(context, phone, password);
                                    }
                                });
                            } else {
                                reconnectFailed();
                            }
                        } catch (Exception e) {
                            reconnectFailed();
                        }
                    }
                }).start();
            }
        } else {
            StyleableToastShow.StyleableToast(this, getResources().getString(R.string.int_error), "error");
            dialog1.dismiss();
        }
    }

    /**
     * 网络状况监测
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when a ConnectivityManager exists, an active network is present and
        // connected, and its state is CONNECTED. Every other case, including a missing service or
        // no active network, returns false.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // The state check repeats what isConnected already confirmed, so the result
                // depends on both agreeing.
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

}
