/*
 * Drives the sign-in screen, which offers three bottom-sheet dialogs: password login, registration
 * with an emailed or texted code, and password reset with a code. On start it tries a silent login
 * with a stored token, and it also reacts to EventBus events that ask for a token login again.
 * Each network action first checks the device's network, then the MinaClient connection; if the
 * socket is down, a background thread reconnects and the same method is called again on the UI
 * thread. Requests go through the presenter, whose results come back through the
 * LoginContract.View callbacks, which show toasts, open HomeActivity or close dialogs. Two
 * 60-second countdown timers hold the "get code" buttons and share the view fields that the
 * register and reset dialogs fill in.
 */
package com.belrania.meet.ui.activity.login;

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
 * Acts as the presenter's view: the presenter calls LoginOk, LoginError and the other callbacks
 * below, and this class shows the outcome. It also serves as the click listener that ButterKnife
 * wires to the two entry buttons.
 */
public class LoginActivity extends MVPBaseActivity<LoginContract.View, LoginPresenter> implements LoginContract.View, View.OnClickListener {
    @BindView(R.id.frame_content)
    ImageView frameContent;
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    @BindView(R.id.rl_register)
    RelativeLayout rlRegister;
    /**
     * Created in initView, so any code that runs before initView would find it null; the
     * push_jiguang event reads the token through it.
     */
    SPUtils spUtils;
    /**
     * The fields from here to tv_get_msm are rebound each time the register dialog opens, so they
     * always point at the newest dialog's views. TimeCount and Register read them later, after the
     * click that bound them.
     */
    EditText edit_phone_register;
    EditText edit_password_register;
    EditText edit_code_register;
    RelativeLayout rl_get_msm;
    RelativeLayout rl_register;
    TextView tv_get_msm;
    /**
     * The fields from here to tv_msm_forget are bound in forgetPassWord. The reset checks and
     * TimeCountForget depend on them, so nothing may touch them before that dialog has been shown
     * once.
     */
    EditText edit_phone_forget;
    EditText edit_password_forget;
    EditText edit_code_forget;
    RelativeLayout rl_forget_getMsm;
    RelativeLayout rl_set_new_password;
    TextView tv_msm_forget;
    /**
     * Code returned by the server in getMsmSuccess for registration; it starts empty and is
     * overwritten on each successful send.
     */
    private String msm = "";
    /**
     * Code returned in getMsmForgetSuccess. The reset button accepts the typed code only when it
     * equals this value, and an empty value counts as no code.
     */
    private String msm_forget = "";
    /**
     * Holds the forgot-password dialog so that resetPasswordSuccess can dismiss it; it is
     * reassigned each time forgetPassWord runs.
     */
    Dialog dialog;
    /**
     * Loading overlay shown while a password login is in flight. LoginOk, LoginError,
     * reconnectFailed and the no-network branches dismiss it.
     */
    ZLoadingDialog dialog1 = new ZLoadingDialog(LoginActivity.this);
    /**
     * Both timers are built in initView with a 60,000 ms length and a 1,000 ms tick, and they are
     * cancelled in onDestroy.
     */
    private TimeCount time;
    private TimeCountForget time_forget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up the @BindView
        // ids in the inflated content; initView then runs with the bound views in place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);
        initView();
    }


    @Override
    public void initView() {
        // Pairs with the unregister in onDestroy. Without it, notifyView would never receive
        // reLogin, welcome app or push_jiguang events.
        EventBus.getDefault().register(this);
        // Timers are created here rather than on first use so that getMsm and getMsmForget can
        // always call start on them and onDestroy can always cancel them.
        time = new TimeCount(60000, 1000);
        time_forget = new TimeCountForget(60000, 1000);
        spUtils = new SPUtils(getContext());
        String userName = spUtils.getString("USER_NAME");
        String userPassword = spUtils.getString("USER_PASSWORD");
        if (TextUtils.isEmpty(userName)){

        }
        if (TextUtils.isEmpty(userPassword)){

        }
        // The worker thread only schedules message 0 on mHandler with a 10 ms delay. The token
        // check itself then runs on the thread that owns mHandler, not on this worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    mHandler.sendEmptyMessageDelayed(0, 10);
                }catch (Exception e){

                }
            }
        }).start();
    }

    /**
     * Built as an activity field with the no-argument Handler constructor, so it binds to the
     * looper of the thread that creates the activity and handles messages there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the token auto-login: a non-empty stored TOKEN triggers loginByToken,
            // and an empty one leaves the user on this screen. Any other message code shows the
            // network toast instead.
            if (msg.what==0){
                String token = new SPUtils(LoginActivity.this).getString("TOKEN");
                if (!TextUtils.isEmpty(token)){
                    loginByToken(token);
                }
            }else {
                Toast.makeText(LoginActivity.this, "Please check the network", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void notifyView(MyEvent myEvent) {
        // For reLogin and welcome app, any response at all, whatever it contains, opens
        // HomeActivity; this activity stays open and a failure is silently ignored.
        if ("reLogin".equals(myEvent.getType()) || "welcome app".equals(myEvent.getType())) {
            String token = new SPUtils(this).getString("TOKEN");
            MinaClient.getInstance().request(new RequestMsgPackage("User.loginByToken", token), String.class, new ResponseListener<String>() {
                @Override
                public void onResponse(String result) {
                    openActivity(HomeActivity.class);
                }

                @Override
                public void onFailure(Throwable e) {
                }
            });
        } else if ("push_jiguang".equals(myEvent.getType())) {
            // push_jiguang takes the checked path through Tokenlogin, which goes through the
            // presenter instead of calling MinaClient directly.
            Tokenlogin(this, spUtils.getString("TOKEN"));
        }
    }

    /**
     * Sends a token login through the presenter when the network is up and the socket is
     * connected. With no network it shows an error toast and stops. With network but no socket it
     * starts the reconnect sequence below. The same pattern is repeated in restPassword,
     * getMsmForget, getMsm, Register and login.
     */
    public void Tokenlogin(Context mContext, String token) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean connect = MinaClient.isConnected();
        if (isNetworkAvailable(mContext)) {
            if (connect) {
                mPresenter.LoginToken(token);
            } else {
                // Reconnecting blocks, so it runs off the UI thread: disconnect, connect, then
                // check the connection again.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MinaClient.disCon();
                            MinaClient.isConnected();
                            MinaClient.connect();
                            // After a good reconnect an Info.tree request is sent and its reply is
                            // discarded. The method then calls itself again on the UI thread,
                            // where it re-runs both checks before using the presenter.
                            if (MinaClient.isConnected()) {
                                RequestMsgPackage msg = new RequestMsgPackage("Info.tree");
                                minaClient.request(msg, String.class, new ResponseListener<String>() {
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
                                        Tokenlogin(mContext, token);
                                    }
                                });
                            } else {
                                // A connect that still reports no connection, or one that throws,
                                // ends in reconnectFailed, which shows the error toast and hides
                                // the loading overlay.
                                reconnectFailed();
                            }
                        } catch (Exception e) {
                            reconnectFailed();
                        }
                    }
                }).start();
            }
        } else {
            StyleableToastShow.StyleableToast(LoginActivity.this, getResources().getString(R.string.int_error), "error");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in initView, so EventBus stops delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Cancelling both timers stops onTick and onFinish from writing to dialog views after the
        // activity is gone.
        time.cancel();
        time_forget.cancel();
    }

    /** The request could not be sent: the server could not be reached again. */
    private void reconnectFailed() {
        // Callers run on the reconnect worker thread, so the toast and the dismiss are posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StyleableToastShow.StyleableToast(LoginActivity.this, getResources().getString(R.string.int_error), "error");
                dialog1.dismiss();
            }
        });
    }

    /**
     * Sends the token straight to MinaClient, without the network and connection checks that
     * Tokenlogin makes.
     */
    private void loginByToken(String token) {
        RequestMsgPackage msg = new RequestMsgPackage("User.loginByToken", token);
        MinaClient.getInstance().request(msg, String.class, new ResponseListener<String>() {

            @Override
            public void onResponse(String result) {
                try {
                    // On a parsable reply, the activation flag and user id are saved before
                    // HomeActivity opens, and this screen then finishes. A JsonSyntaxException is
                    // only printed, so the user stays here with no message.
                    User user = new Gson().fromJson(result, User.class);
                    SPUtils spUtils = new SPUtils(getContext());
                    spUtils.putBoolean("EMAIL_ACTIVATED", user.isEmail_activated());
                    spUtils.putInt("USER_ID", user.getId());
                    openActivity(HomeActivity.class);
                    finish();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }

            // A failed token login is ignored, leaving the manual login buttons as the way
            // forward.
            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    @OnClick({R.id.rl_login, R.id.rl_register})
    @Override
    public void onClick(View v) {
        // Each click inflates a fresh dialog. The login dialog's views are locals captured by its
        // listeners, while the register dialog's views go into fields so the timer and Register
        // can reach them.
        switch (v.getId()) {
            case R.id.rl_login:
                View inflate = getLayoutInflater().inflate(R.layout.dialog_login, null);
                final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
                dialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Window window = dialog.getWindow();
                window.setWindowAnimations(R.style.main_menu_animstyle);
                WindowManager.LayoutParams wl = window.getAttributes();

                //设置显示位置
                wl.x = 0;
                // Setting y to the full screen height, with a wrap-content height, places the
                // sheet at the bottom of the screen; the window animation style controls how it
                // slides in.
                wl.y = getWindowManager().getDefaultDisplay().getHeight();

                //设置显示宽度
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                //刷新
                dialog.onWindowAttributesChanged(wl);
                //设置点击外围解散
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                RelativeLayout rl_forget_password = (RelativeLayout) inflate.findViewById(R.id.rl_forget_password);
                RelativeLayout rl_login = (RelativeLayout) inflate.findViewById(R.id.rl_login);
                final EditText edit_phone = (EditText) inflate.findViewById(R.id.edit_phone);
                final EditText edit_password = (EditText) inflate.findViewById(R.id.edit_password);
                CheckBox iv_see_click = (CheckBox) inflate.findViewById(R.id.iv_see_click);
                iv_see_click.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // When checked, the password is shown as plain text; otherwise it is
                        // masked. The selection is then reset to the text length so the cursor
                        // stays at the end after the change.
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
                        // Both values are trimmed, so input of only spaces counts as empty and is
                        // rejected with a toast before any request is sent.
                        String phone = edit_phone.getText().toString().trim();
                        String password = edit_password.getText().toString().trim();
                        if (phone.length() == 0) {
                            ToastUtil.showMessage("邮箱不能为空");
                            return;
                        }
                        if (password.length() == 0) {
                            ToastUtil.showMessage("密码不能为空");
                            return;
                        }
                        // The input dialog closes before login starts and the loading overlay
                        // opens right after, so the overlay covers the time until LoginOk,
                        // LoginError or a failure path dismisses it.
                        dialog.dismiss();
                        login(LoginActivity.this, phone, password);
                        dialog1.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                                .setLoadingColor(getResources().getColor(R.color.main_color))
                                .setHintText("Loading...").show();
                    }
                });
                rl_forget_password.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login dialog closes before the reset dialog opens, so only one
                        // bottom sheet is on screen at a time.
                        dialog.dismiss();
                        forgetPassWord();
                    }
                });
                break;
            case R.id.rl_register:
                View inflate_register = getLayoutInflater().inflate(R.layout.dialog_register, null);
                final Dialog dialog_register = new Dialog(this, R.style.transparentFrameWindowStyle);
                dialog_register.setContentView(inflate_register, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // These assignments overwrite the fields from any earlier register dialog; a timer
                // still counting from an earlier dialog writes to the new views from then on.
                edit_phone_register = (EditText) inflate_register.findViewById(R.id.edit_phone);
                edit_password_register = (EditText) inflate_register.findViewById(R.id.edit_password);
                edit_code_register = (EditText) inflate_register.findViewById(R.id.edit_code);
                rl_get_msm = (RelativeLayout) inflate_register.findViewById(R.id.rl_get_msm);
                rl_register = (RelativeLayout) inflate_register.findViewById(R.id.rl_register);
                tv_get_msm = (TextView) inflate_register.findViewById(R.id.tv_get_msm);
                CheckBox iv_see_register_click = (CheckBox) inflate_register.findViewById(R.id.iv_see_click);
                iv_see_register_click.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
                rl_register.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only emptiness is checked here, on untrimmed text. The code typed by the
                        // user is sent along but is not compared with msm on the device.
                        if (edit_phone_register.getText().toString().length() == 0) {
                            StyleableToastShow.StyleableToast(LoginActivity.this, "请输入正确的邮箱", "error");
                        } else if (edit_password_register.getText().toString().length() == 0) {
                            StyleableToastShow.StyleableToast(LoginActivity.this, "请输入正确的密码", "error");
                        } else {
                            Register(LoginActivity.this, edit_phone_register.getText().toString(), edit_password_register.getText().toString());
                        }
                    }
                });
                rl_get_msm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-empty email is enough to request a code; getMsm starts the
                        // countdown, which makes this button unclickable while it runs.
                        if (edit_phone_register.getText().toString().length() == 0) {
                            StyleableToastShow.StyleableToast(LoginActivity.this, "请输入正确的邮箱", "error");
                        } else {
                            getMsm(LoginActivity.this, edit_phone_register.getText().toString());
                        }
                    }
                });
                Window window1 = dialog_register.getWindow();
                window1.setWindowAnimations(R.style.main_menu_animstyle);
                WindowManager.LayoutParams wl1 = window1.getAttributes();

                //设置显示位置
                wl1.x = 0;
                // Same bottom-sheet placement as the login dialog: width matches the parent,
                // height wraps, and y is the full display height.
                wl1.y = getWindowManager().getDefaultDisplay().getHeight();

                //设置显示宽度
                wl1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl1.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                //刷新
                dialog_register.onWindowAttributesChanged(wl1);
                //设置点击外围解散
                dialog_register.setCanceledOnTouchOutside(true);
                dialog_register.show();
                break;
        }
    }

    /**
     * Builds the reset dialog and binds its views into fields that TimeCountForget and the reset
     * checks use. The dialog is kept in the dialog field so that resetPasswordSuccess can close
     * it.
     */
    private void forgetPassWord(){
        View inflate_forget = getLayoutInflater().inflate(R.layout.dialog_forget_password, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(inflate_forget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rl_forget_getMsm = (RelativeLayout) inflate_forget.findViewById(R.id.rl_forget_getMsm);
        edit_phone_forget = (EditText) inflate_forget.findViewById(R.id.edit_phone_forget);
        tv_msm_forget = (TextView) inflate_forget.findViewById(R.id.tv_msm_forget);
        edit_password_forget = (EditText) inflate_forget.findViewById(R.id.edit_password_forget);
        edit_code_forget = (EditText) inflate_forget.findViewById(R.id.edit_code_forget);
        rl_set_new_password = (RelativeLayout) inflate_forget.findViewById(R.id.rl_set_new_password);
        CheckBox iv_see_click = (CheckBox) inflate_forget.findViewById(R.id.iv_see_click);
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
        rl_set_new_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: the phone must be exactly
                // 11 characters, the password and code must be non-empty, the countdown must still
                // be running, a code must have been received, and the typed code must equal
                // msm_forget.
                if (edit_phone_forget.getText().toString().length() != 11) {
                    StyleableToastShow.StyleableToast(LoginActivity.this, "请输入正确的手机号", "error");
                } else if (edit_password_forget.getText().toString().length() == 0) {
                    StyleableToastShow.StyleableToast(LoginActivity.this, "请输入正确的密码", "error");
                } else if (edit_code_forget.getText().toString().length() == 0) {
                    StyleableToastShow.StyleableToast(LoginActivity.this, "请输入正确的验证码", "error");
                } else if (tv_msm_forget.getText().toString().equals("获取验证码")) {
                    StyleableToastShow.StyleableToast(LoginActivity.this, "验证码无效", "error");
                } else if (msm_forget.equals("")) {
                    StyleableToastShow.StyleableToast(LoginActivity.this, "验证码无效", "error");
                } else if (!edit_code_forget.getText().toString().equals(msm_forget)) {
                    StyleableToastShow.StyleableToast(LoginActivity.this, "验证码不正确", "error");
                } else {
                    // The phone and password are passed untrimmed; restPassword reads the code
                    // from edit_code_forget on its own.
                    restPassword(LoginActivity.this, edit_phone_forget.getText().toString(), edit_password_forget.getText().toString());
                }
            }
        });
        rl_forget_getMsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is honored only while the label is idle. During a countdown the label
                // shows seconds, so extra taps do nothing even though the layout is also made
                // unclickable.
                if (tv_msm_forget.getText().toString().equals("获取验证码")) {
                    if (edit_phone_forget.getText().toString().length() != 11) {
                        StyleableToastShow.StyleableToast(LoginActivity.this, "请输入正确的手机号", "error");
                    } else {
                        getMsmForget(LoginActivity.this, edit_phone_forget.getText().toString());
                    }
                }
            }
        });
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        //设置显示位置
        wl.x = 0;
        // Same bottom placement as the other two dialogs; the dialog can be closed by touching
        // outside it.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        //设置显示宽度
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //刷新
        dialog.onWindowAttributesChanged(wl);
        //设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Appends Integer.toHexString of each char with no padding or separator. For example, "Az"
     * gives 'A'=65 → "41" and 'z'=122 → "7a", so the result is "417a". An empty input gives an
     * empty string.
     */
    public static String strTo16(String s) {
        String str = "";
        for (int i = 0; i < s.length(); i++) {
            int ch = s.charAt(i);
            String hex = Integer.toHexString(ch);
            str = str + hex;
        }
        return str;
    }

    @Override
    public void LoginOk() {

        // Called by the presenter after a password login succeeds: it shows a success toast, opens
        // HomeActivity, hides the loading overlay and finishes this screen.
        StyleableToastShow.StyleableToast(LoginActivity.this, getResources().getString(R.string.login_successful), "successful");
        openActivity(HomeActivity.class);
        dialog1.dismiss();
        finish();
    }

    @Override
    public void LoginError(String error) {
        // Starts from the generic failure text and replaces it with the first server phrase found
        // in the error. An error that matches none of the phrases keeps the generic text. The
        // overlay is dismissed in every case.
        String msg = getContext().getString(R.string.login_failed);
        if (error.contains("User is not found")) {
            msg = getContext().getString(R.string.user_does_not_exist);
        } else if (error.contains("Your password/identification pair is mismatched")) {
            msg = getContext().getString(R.string.your_password_identification_mismatched);
        } else if (error.contains("User is not activated yet.")) {
            msg = getContext().getString(R.string.user_is_not_activated_yet);
        }
        StyleableToastShow.StyleableToast(LoginActivity.this, msg, "error");
        dialog1.dismiss();
    }

    @Override
    public void getMsmSuccess(String result) {
        // Success is judged by the phrase in the raw reply, not by parsing. Only then is the reply
        // parsed as GetMsm and its code kept in msm. A reply without the phrase shows the failure
        // toast and leaves msm as it was.
        if (result.contains("sms code send success")) {
            StyleableToastShow.StyleableToast(LoginActivity.this, "获取验证码成功", "successful");
            GetMsm getMsm = new Gson().fromJson(result, new TypeToken<GetMsm>() {
            }.getType());
            msm = getMsm.getCode();
        } else {
            StyleableToastShow.StyleableToast(LoginActivity.this, "获取验证码失败", "error");
        }
    }

    @Override
    public void getMsmError(String error) {
        // Any transport or server failure while requesting a registration code shows the same
        // fixed failure toast; the countdown already started in getMsm keeps running.
        StyleableToastShow.StyleableToast(LoginActivity.this, "获取验证码失败", "error");
    }

    @Override
    public void registerSuccess(String result) {
        // After a successful registration the user goes straight to HomeActivity and this screen
        // finishes.
        StyleableToastShow.StyleableToast(LoginActivity.this, "注册成功", "successful");
        openActivity(HomeActivity.class);
        finish();
    }

    @Override
    public void registerError(String error) {

        // The error text is tested against fixed substrings in order, and the first match picks
        // the toast. Any error that matches none of them gets the generic failure text.
        if (error.contains("Phone number already taken by other users")) {
            StyleableToastShow.StyleableToast(LoginActivity.this, "该账号已被注册", "error");
        } else if (error.contains("307")) {
            StyleableToastShow.StyleableToast(LoginActivity.this, "注册失败", "error");
        } else if (error.contains("Your password is not strong enough for the lowest safety standard")) {
            StyleableToastShow.StyleableToast(LoginActivity.this, "账号密码过于简单,请重新输入新的密码。", "error");
        } else if (error.contains("Email address already taken by other users")) {
            StyleableToastShow.StyleableToast(LoginActivity.this, "该账号已被注册", "error");
        } else {
            StyleableToastShow.StyleableToast(LoginActivity.this, "注册失败", "error");
        }
    }

    @Override
    public void getMsmForgetSuccess(String result) {
        // Same phrase test as getMsmSuccess, but it stores the code in msm_forget. The reset
        // button compares the typed code against that value.
        if (result.contains("sms code send success")) {
            StyleableToastShow.StyleableToast(LoginActivity.this, "获取验证码成功", "successful");
            GetMsm getMsm = new Gson().fromJson(result, new TypeToken<GetMsm>() {
            }.getType());
            msm_forget = getMsm.getCode();
        } else {
            StyleableToastShow.StyleableToast(LoginActivity.this, "获取验证码失败", "error");
        }
    }

    @Override
    public void getMsmForgetError(String error) {
        // Shows a fixed failure toast; the countdown started in getMsmForget is not stopped.
        StyleableToastShow.StyleableToast(LoginActivity.this, "获取验证码失败", "error");
    }

    @Override
    public void resetPasswordSuccess(String result) {
        StyleableToastShow.StyleableToast(LoginActivity.this, "修改密码成功", "successful");
        // Closes the reset dialog held in the dialog field. The user then logs in again from the
        // login dialog with the new password.
        dialog.dismiss();
    }

    @Override
    public void resetPasswordError(String error) {

        // A weak-password reply gets its own message; every other error text shows the generic
        // reset failure.
        if (error.contains("Your password is not strong enough for the lowest safety standard")) {
            StyleableToastShow.StyleableToast(LoginActivity.this, "当前密码过于简单,请重新输入。", "error");
        } else {
            StyleableToastShow.StyleableToast(LoginActivity.this, "修改密码失败", "error");
        }
    }

    public void restPassword(Context mContext, String phone, String password) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean connect = MinaClient.isConnected();
        if (isNetworkAvailable(mContext)) {
            if (connect) {
                // The body has three keys: phone, password, and the code read from
                // edit_code_forget at call time. If put throws, the exception is only printed and
                // the object is sent with whatever keys were already set.
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("phone", phone);
                    jsonObject.put("password", password);
                    jsonObject.put("code", edit_code_forget.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mPresenter.resetPassword(jsonObject);
            } else {
                // Reconnect-and-retry as in Tokenlogin. The retry calls restPassword again with
                // the same phone and password and reads the code field again when it runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MinaClient.disCon();
                            MinaClient.isConnected();
                            MinaClient.connect();
                            if (MinaClient.isConnected()) {
                                RequestMsgPackage msg = new RequestMsgPackage("Info.tree");
                                minaClient.request(msg, String.class, new ResponseListener<String>() {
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
                                        restPassword(mContext, phone, password);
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
            StyleableToastShow.StyleableToast(LoginActivity.this, getResources().getString(R.string.int_error), "error");
            // With no network the overlay is dismissed as well, so a login that fails here does
            // not leave it spinning.
            dialog1.dismiss();
        }
    }

    public void getMsmForget(Context mContext, String phone) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean connect = MinaClient.isConnected();
        if (isNetworkAvailable(mContext)) {
            if (connect) {
                // The countdown starts when the request is handed to the presenter, not when the
                // code arrives. A failed send still locks the button for 60 seconds.
                time_forget.start();
                mPresenter.getMsmForget(phone);
            } else {
                // When the socket is down the timer is not started on this pass; the retry on the
                // UI thread starts it once the connection check passes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MinaClient.disCon();
                            MinaClient.isConnected();
                            MinaClient.connect();
                            if (MinaClient.isConnected()) {
                                RequestMsgPackage msg = new RequestMsgPackage("Info.tree");
                                minaClient.request(msg, String.class, new ResponseListener<String>() {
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
                                        getMsmForget(mContext, phone);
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
            StyleableToastShow.StyleableToast(LoginActivity.this, getResources().getString(R.string.int_error), "error");
            dialog1.dismiss();
        }
    }

    public void getMsm(Context mContext, String phone) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean connect = MinaClient.isConnected();
        if (isNetworkAvailable(mContext)) {
            if (connect) {
                // Same order as in getMsmForget: the registration timer starts before the request,
                // and it disables rl_get_msm through TimeCount.onTick.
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
                                RequestMsgPackage msg = new RequestMsgPackage("Info.tree");
                                minaClient.request(msg, String.class, new ResponseListener<String>() {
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
                                        getMsm(mContext, phone);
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
            StyleableToastShow.StyleableToast(LoginActivity.this, getResources().getString(R.string.int_error), "error");
            dialog1.dismiss();
        }
    }

    public void Register(Context mContext, String phone, String password) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean connect = MinaClient.isConnected();
        if (isNetworkAvailable(mContext)) {
            if (connect) {
                // The code sent is whatever the user typed in the register dialog's code field at
                // the moment of the call.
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
                                RequestMsgPackage msg = new RequestMsgPackage("Info.tree");
                                minaClient.request(msg, String.class, new ResponseListener<String>() {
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
                                        Register(mContext, phone, password);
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
            StyleableToastShow.StyleableToast(LoginActivity.this, getResources().getString(R.string.int_error), "error");
            dialog1.dismiss();
        }
    }

    public void login(Context mContext, String phone, String password) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean connect = MinaClient.isConnected();
        if (isNetworkAvailable(mContext)) {
            if (connect) {
                // Sends the fixed login endpoint with the trimmed phone and password. The
                // presenter reports back through LoginOk or LoginError, and both dismiss dialog1.
                mPresenter.login(Server.USER_LOGIN, phone, password);
            } else {
                // Reconnect-and-retry as in Tokenlogin; if the reconnect fails, reconnectFailed
                // hides the loading overlay that the login click showed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MinaClient.disCon();
                            MinaClient.isConnected();
                            MinaClient.connect();
                            if (MinaClient.isConnected()) {
                                RequestMsgPackage msg = new RequestMsgPackage("Info.tree");
                                minaClient.request(msg, String.class, new ResponseListener<String>() {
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
                                        login(mContext, phone, password);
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
            StyleableToastShow.StyleableToast(LoginActivity.this, getResources().getString(R.string.int_error), "error");
            dialog1.dismiss();
        }
    }

    /**
     * Returns true only when the ConnectivityManager exists, there is an active network, that
     * network reports isConnected, and its state is CONNECTED. Every other case, including a null
     * manager or no active network, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity != null) {

            NetworkInfo info = connectivity.getActiveNetworkInfo();

            if (info != null && info.isConnected()) {

                // 当前网络是连接的
                if (info.getState() == NetworkInfo.State.CONNECTED) {

                    // 当前所连接的网络可用

                    return true;

                }

            }

        }

        return false;
    }

    /**
     * Drives the registration code button: while counting it disables rl_get_msm and shows the
     * seconds left, and when done it restores the idle label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            rl_get_msm.setClickable(false);
            // Integer division shows whole seconds left. At 59,990 ms remaining the label reads
            // "59 S", and at 999 ms it reads "0 S".
            tv_get_msm.setText(millisUntilFinished / 1000 + " S");
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restoring the idle label makes the button usable again; the register dialog's click
            // handler itself does not check the label.
            rl_get_msm.setClickable(true);
            tv_get_msm.setText("获取验证码");
        }
    }

    /**
     * Same countdown for the reset dialog. Its idle label matters more here, because both reset
     * click handlers compare tv_msm_forget with it.
     */
    class TimeCountForget extends CountDownTimer {
        public TimeCountForget(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            rl_forget_getMsm.setClickable(false);
            // While this shows seconds, rl_set_new_password treats the code as still valid and
            // rl_forget_getMsm ignores taps.
            tv_msm_forget.setText(millisUntilFinished / 1000 + " S");
        }

        @Override
        public void onFinish() {//计时完毕时触发
            rl_forget_getMsm.setClickable(true);
            // Once the label is idle again, the reset button rejects any typed code until a new
            // one is requested, even if msm_forget still holds the old value.
            tv_msm_forget.setText("获取验证码");
        }
    }
}
