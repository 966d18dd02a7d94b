/*
 * Shows one device's status page (name, MAC text, firmware version, online dot, light and
 * clean-mode switches, days until the litter change) and sends that device's commands through the
 * MVP presenter. State comes first from the launching Intent's extras, then from getDetailOne's
 * reply, and afterwards from getDetail replies that most callbacks and matching EventBus events
 * request; each detail reply rewrites the shared state fields and then redraws the views from
 * them. Taps enter onClick, often pass through confirmation dialogs, and reach six action methods
 * that call the presenter only when there is a network and the MinaClient returned by getInstance
 * is connected. The presenter answers through the Success/Error view callbacks, which show toasts,
 * start or stop the cleaning-image rotation, and request fresh details.
 */
package com.belrania.meet.ui.activity.devicehome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrania.meet.R;
import com.belrania.meet.bean.DeviceInfo;
import com.belrania.meet.bean.DeviceItem;
import com.belrania.meet.bean.UpdateDevice;
import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.mina.ResponseListener;
import com.belrania.meet.mvp.MVPBaseActivity;
import com.belrania.meet.ui.activity.addwifistep1.AddWifiStep1Activity;
import com.belrania.meet.ui.activity.setname.SetNameActivity;
import com.belrania.meet.utils.DialogUtils;
import com.belrania.meet.utils.MyEvent;
import com.belrania.meet.utils.OnPopListener;
import com.belrania.meet.utils.RequestMsgPackage;
import com.belrania.meet.utils.SPUtils;
import com.belrania.meet.utils.StyleableToastShow;
import com.belrania.meet.utils.TimeUtils;
import com.belrania.meet.utils.VehiclePopup;
import com.belrania.meet.utils.ViewTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceHomeActivity extends MVPBaseActivity<DeviceHomeContract.View, DeviceHomePresenter> implements DeviceHomeContract.View, View.OnClickListener {


    @BindView(R.id.iv_clean_bg)
    ImageView ivCleanBg;
    @BindView(R.id.iv_device)
    ImageView ivDevice;
    @BindView(R.id.iv_device_online)
    ImageView ivDeviceOnline;
    @BindView(R.id.iv_light)
    ImageView ivLight;
    @BindView(R.id.iv_mode)
    ImageView ivMode;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_head_setting)
    RelativeLayout rlHeadSetting;
    @BindView(R.id.tv_device_state)
    TextView tvDeviceState;
    @BindView(R.id.tv_mac)
    TextView tvMac;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_come)
    RelativeLayout rlCome;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_reset_time)
    TextView tvResetTime;

    /**
     * Title text. Wherever it arrives as null, from the Intent or from a reply's alias, the code
     * stores the fixed default title instead, so later reads such as the rename extra get a
     * non-null value.
     */
    private String DveiceName = "";
    /**
     * Clean mode as text: "0" means off and any other value means on. A missing value is stored as
     * "0", so the equals calls in onClick always have a non-null receiver once initView has run.
     */
    private String deviceCleanMode = "";
    /**
     * Shown after the MAC label. The detail handlers fill it from the reply's ssid field.
     */
    private String deviceMac = "";
    private String deviceVersion = "";

    /**
     * Light state as text, using the same "0" versus anything-else rule as deviceCleanMode.
     * Besides the light switch, it also picks the large device picture.
     */
    private String lightState = "";
    /**
     * Checked before reset, light, mode, upgrade and cleaning; when false, the offline dialog
     * shows instead. Only the two detail handlers change it, and getRefreshInformationSuccess
     * leaves it as it is.
     */
    private boolean deviceIsOnline;

    /**
     * Sent with every presenter request. notifyView matches event types against it, and the rename
     * screen receives it under the "mac" extra.
     */
    private String deviceId = "";

    /**
     * Reported weight. showClean treats 0 as no cat and any other value as a cat present.
     */
    private int weight;
    /**
     * Full flag as text, compared with "0" in showClean. Every handler that parses a reply turns
     * null into "0", and showClean only runs after getRefreshInformationSuccess has done so.
     */
    private String full;
    private boolean isCleaning = false;  //默认设备是否是清洗状态，不是的。
    /**
     * WiFi name shown by the popup's network-info entry; null gives the unknown-WiFi sentence
     * instead.
     */
    private String wifi = "";


    /**
     * The layout has to be set before ButterKnife.bind, and bind has to run before initView,
     * because initView writes to the bound views straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_home);
        ButterKnife.bind(this);
        initView();

    }

    /**
     * Registers for events, fills state and views from the Intent extras, then asks for the first
     * detail reply, which overwrites these values in getDetailOneSuccessful. The registration here
     * is paired with the unregister in onDestroy.
     */
    @Override
    public void initView() {
        // 注册事件总线
        EventBus.getDefault().register(this);

        // Missing extras give 0 for weight and false for online. Missing strings stay null; name,
        // clean mode and light are defaulted below, while deviceId, wifi and full are kept as they
        // come.
        weight = getIntent().getIntExtra("weight", 0);

        deviceMac = getIntent().getStringExtra("deviceMac");
        deviceVersion = getIntent().getStringExtra("deviceVersion");
        DveiceName = getIntent().getStringExtra("deviceName");
        deviceIsOnline = getIntent().getBooleanExtra("deviceIsOnline", false);
        deviceCleanMode = getIntent().getStringExtra("deviceCleanMode");
        lightState = getIntent().getStringExtra("lightState");
        deviceId = getIntent().getStringExtra("deviceId");
        wifi = getIntent().getStringExtra("wifi");
        full = getIntent().getStringExtra("Full");

        if (DveiceName != null) {
            ViewTools.setTextViewText(tvTitle, DveiceName);
        } else {
            ViewTools.setTextViewText(tvTitle, "MOME");
            DveiceName = "MOME";
        }

        if (deviceMac != null) {
            ViewTools.setTextViewText(tvMac, "MAC地址：" + deviceMac);
        } else {
            ViewTools.setTextViewText(tvMac, "MAC地址：" + "未知");
        }

        if (deviceVersion != null) {
            ViewTools.setTextViewText(tvVersion, "固件版本号：" + deviceVersion);
        } else {
            ViewTools.setTextViewText(tvVersion, "固件版本号：" + "未知");
        }

        if (deviceIsOnline) {
            ivDeviceOnline.setImageResource(R.drawable.shape);
            ViewTools.setTextViewText(tvDeviceState, "在线");
        } else {
            ivDeviceOnline.setImageResource(R.drawable.shape_gray);
            ViewTools.setTextViewText(tvDeviceState, "离线");
        }

        if (deviceCleanMode != null) {
            if (deviceCleanMode.equals("0")) {
                ivMode.setImageResource(R.mipmap.off);
            } else {
                ivMode.setImageResource(R.mipmap.on);
            }
        } else {
            ivMode.setImageResource(R.mipmap.off);
            // Storing "0" rather than leaving null lets onClick compare deviceCleanMode without a
            // null check.
            deviceCleanMode = "0";
        }

        if (lightState != null) {
            if (lightState.equals("0")) {
                ivLight.setImageResource(R.mipmap.off);
                ivDevice.setImageResource(R.mipmap.device_off);
            } else {
                ivLight.setImageResource(R.mipmap.on);
                ivDevice.setImageResource(R.mipmap.device_on);
            }
        } else {
            ivDevice.setImageResource(R.mipmap.device_off);
            lightState = "0";
            ivLight.setImageResource(R.mipmap.off);
        }

        // The one-time detail request. Its success handler is the only place that starts the
        // rotation for a clean that is already running when the screen opens; later getDetail
        // replies never start it.
        mPresenter.getDetailOne(deviceId);
    }



    // 接收事件
    @Subscribe
    public void notifyView(MyEvent event) {
        // 登录
        if ("reLogin".equals(event.getType()) || "welcome app".equals(event.getType())) {
            // reLogin and welcome-app events re-send the login using the token stored under
            // "TOKEN". Both listener methods are empty, so the reply is ignored and nothing on
            // this screen changes.
            SPUtils sp = new SPUtils(this);
            final String token2 = sp.getString("TOKEN");

            RequestMsgPackage ms4 = new RequestMsgPackage("User.loginByToken", token2);
            MinaClient minaClient = MinaClient.getInstance();
            minaClient.request(ms4, String.class, new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {

                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            });
        } else if (event.getType().contains("finishCleanState") && event.getType().contains(deviceId)) {//清洗完成，去掉动画
            // Types are matched by substring, so a keyword branch fires only when the type also
            // contains this deviceId. The keyword tests come before the generic deviceId branch,
            // so these events are not treated as a plain refresh. With EventBus's default thread
            // mode, this method runs on whichever thread posts the event.
            StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.clear_success), "successful");
            // Clearing the animation ends the rotation that mHandler started, even when repeats
            // remain.
            ivCleanBg.clearAnimation();
        } else if (event.getType().contains("push-ready-upgrade-success") && event.getType().contains(deviceId)) {//升级成功
            StyleableToastShow.StyleableToast(DeviceHomeActivity.this, "升级成功,设备重启中!", "successful");
        } else if (event.getType().contains("push-ready-upgrade-fail") && event.getType().contains(deviceId)) {//升级失败
            StyleableToastShow.StyleableToast(DeviceHomeActivity.this, "升级失败", "successful");
        } else if (event.getType().contains(deviceId)) {
            // Any other event naming this device just asks for fresh details, and the reply
            // redraws the views.
            mPresenter.getDetail(deviceId);
        }
    }




    /**
     * Balances the register in initView. Without it EventBus would keep this finished activity as
     * a subscriber and keep delivering events to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//注销
    }


    /**
     * Built while the activity is constructed on the main thread, so the no-argument constructor
     * ties it to the main looper. That makes handleMessage run on the main thread even when
     * sendEmptyMessage is called from a callback. Message 1 is the only case handled.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // One turn goes from 0 to 360 degrees around the view's center. At 3000 ms per
                    // turn with 100 repeats, which makes 101 runs in all, the spin lasts about 303
                    // seconds unless clearAnimation stops it first.
                    RotateAnimation rotate = new RotateAnimation(0f, 360f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotate.setInterpolator(lin);
                    rotate.setDuration(3000);
                    rotate.setRepeatCount(100);
                    // Keeps the final frame after the last repeat instead of snapping back to the
                    // start.
                    rotate.setFillAfter(true);
                    rotate.setStartOffset(0);
                    ivCleanBg.startAnimation(rotate);
                    break;
            }
        }
    };

    /**
     * Dispatches by view id. Device commands check deviceIsOnline first and show the offline
     * dialog when it is false; back, rename, removal and the WiFi info do not check it.
     */
    @OnClick({R.id.rl_come, R.id.rl_back, R.id.rl_head_setting, R.id.iv_light, R.id.iv_mode,R.id.iv_clean_bg})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_come:
                if (deviceIsOnline) {
                    // Reset goes straight to the presenter without the network and socket checks
                    // the other commands make. resetSuccess then requests fresh details.
                    mPresenter.reset(deviceId);
                } else {
                    showDialog();
                }
                break;
            case R.id.iv_clean_bg://清洗动画
                // Cleaning does not start here. The reply to this refresh lands in
                // getRefreshInformationSuccess, which updates state and then runs showClean to
                // choose the confirmation dialog.
                mPresenter.getRefreshInformation(deviceId);
                break;
            case R.id.rl_head_setting:
                // The popup is built with the application context, and showAtLocation below
                // anchors it to the settings view, centered. Its four callbacks handle the upgrade
                // check, rename, removal and WiFi info.
                VehiclePopup popupWindow = new VehiclePopup(getApplicationContext(),
                        new OnPopListener() {

                            @Override
                            public void childUpdate() {
                                if (deviceIsOnline) {
                                    // The upgrade check goes through checkDevice, whose reply
                                    // comes back in getUpdateSuccess or getUpdateError.
                                    checkDevice(DeviceHomeActivity.this);
                                } else {
                                    showDialog();
                                }
                            }

                            @Override
                            public void childSetName() {
                                Intent in = new Intent(DeviceHomeActivity.this, SetNameActivity.class);
                                in.putExtra("mac", deviceId);
                                in.putExtra("oldName", DveiceName);
                                // Request code 1 is the code onActivityResult looks for.
                                startActivityForResult(in, 1);
                            }

                            @Override
                            public void childRemove() {
                                showDialogDel();
                            }

                            @Override
                            public void childCheckInt() {
                                // Starts as the unknown-WiFi sentence and is replaced only when a
                                // WiFi name is stored.
                                String wifiStr = "当前设备连接的WiFi未知";
                                if (wifi != null) {
                                    wifiStr = "当前设备连接的WiFi为【" + wifi + "】";
                                }
                                showWifiDialog(wifiStr);
                            }
                        });
                popupWindow.showAtLocation(rlHeadSetting, Gravity.CENTER, 0, 0);
                break;

            case R.id.iv_light:
                if (deviceIsOnline) {
                    // The icons flip once the request is sent, before the server replies, and both
                    // success and failure then ask for fresh details. Nothing flips when it is not
                    // sent.
                    if (lightState.equals("0")) {
                        if (setLightState(this, 1)) {
                            lightState = "1";
                            ivLight.setImageResource(R.mipmap.on);
                            ivDevice.setImageResource(R.mipmap.device_on);
                        }
                    } else if (setLightState(this, 0)) {
                        lightState = "0";
                        ivLight.setImageResource(R.mipmap.off);
                        ivDevice.setImageResource(R.mipmap.device_off);
                    }
                } else {
                    showDialog();
                }
                break;

            case R.id.iv_mode:
                if (deviceIsOnline) {
                    if (deviceCleanMode.equals("0")) {
                        // Same flip-on-send rule as the light. With mode "1" and the client
                        // connected, setDeviceMode(this, 0) returns true, so deviceCleanMode
                        // becomes "0" and the off icon shows before the server answers.
                        // setCleanModeError does not undo this; the getDetail reply it requests
                        // replaces the value with the server's.
                        if (setDeviceMode(this, 1)) {
                            deviceCleanMode = "1";
                            ivMode.setImageResource(R.mipmap.on);
                        }
                    } else if (setDeviceMode(this, 0)) {
                        deviceCleanMode = "0";
                        ivMode.setImageResource(R.mipmap.off);
                    }
                } else {
                    showDialog();
                }
                break;

            default:
                break;
        }
    }

    //显示清洗的弹窗
    private void showClean() {
        // The choice is tested in this order: online, full equal to "0", weight 0, isCleaning.
        // Example: online, full "0", weight 0 and not cleaning gives the no-cat dialog; full "1"
        // gives confirmDialogNoFull whatever the weight. full, weight and isCleaning come from the
        // refresh reply that has just been parsed, while deviceIsOnline is the last detail value.
        if (deviceIsOnline) {
            if (full.equals("0")) {
                if (weight == 0) {
                    //清洗中给出提示，否则提示无猫
                    if (isCleaning) {
                        // A weight of 0 while isCleaning is true shows confirmDialogClean, and its
                        // OK starts cleaning again.
                        DialogUtils confirmDialog = new DialogUtils();
                        confirmDialog.confirmDialogClean(DeviceHomeActivity.this, new DialogUtils.ConfirmDialogWifiError() {

                            @Override
                            public void onOKClick(Dialog dialog) {
                                dialog.dismiss();
                                CleanDevice(DeviceHomeActivity.this);
                            }

                            @Override
                            public void onCancleClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    }else {
                        DialogUtils confirmDialog = new DialogUtils();
                        // A weight of 0 while not cleaning shows the no-cat dialog.
                        confirmDialog.confirmDialogNoCat(DeviceHomeActivity.this, new DialogUtils.ConfirmDialogWifiError() {

                            @Override
                            public void onOKClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancleClick(Dialog dialog) {
                                // In this dialog the cancel callback, not OK, starts cleaning.
                                CleanDevice(DeviceHomeActivity.this);
                                dialog.dismiss();
                            }
                        }).show();
                    }


                } else {//检测到重量（有猫）时给提示，确认后仍可清洗
                    // A non-zero weight shows confirmDialogHaveCat, and its OK still starts
                    // cleaning.
                    DialogUtils confirmDialog = new DialogUtils();
                    confirmDialog.confirmDialogHaveCat(DeviceHomeActivity.this, new DialogUtils.ConfirmDialogWifiError() {

                        @Override
                        public void onOKClick(Dialog dialog) {
                            dialog.dismiss();
                            CleanDevice(DeviceHomeActivity.this);
                        }

                        @Override
                        public void onCancleClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }

            } else {
                // Reached when full is anything but "0". The OK button starts cleaning.
                DialogUtils confirmDialog = new DialogUtils();
                confirmDialog.confirmDialogNoFull(DeviceHomeActivity.this, new DialogUtils.ConfirmDialogWifiError() {

                    @Override
                    public void onOKClick(Dialog dialog) {
                        CleanDevice(DeviceHomeActivity.this);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }

        } else {
            showDialog();
        }
    }

    /**
     * Static helper that sets the whole window's alpha, from 1.0 opaque to 0.0 transparent.
     * Changing the LayoutParams from getAttributes has no effect until setAttributes hands them
     * back to the window.
     */
    public static void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * The offline notice, where both buttons only dismiss. It is shared by every command path that
     * finds deviceIsOnline false and by a refresh reply with no result.
     */
    private void showDialog() {
        DialogUtils confirmDialog = new DialogUtils();
        confirmDialog.confirmDialogOffine(DeviceHomeActivity.this, new DialogUtils.ConfirmDialogWifiError() {

            @Override
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 获取设备信息失败时的提示，确认后重新发起清洗
     */
    private void showDialogError() {
        // The OK path calls CleanDevice directly, so the weight, full and cleaning checks in
        // showClean are not applied to this retry.
        DialogUtils confirmDialog = new DialogUtils();
        confirmDialog.confirmDialogError(DeviceHomeActivity.this, new DialogUtils.ConfirmDialogWifiError() {

            @Override
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
                CleanDevice(DeviceHomeActivity.this);
            }

            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Only request 1 with result code 2 is handled, and data is read without a null check, so
        // that result must carry an Intent. The new name changes the title text only; DveiceName
        // keeps the old value until a detail reply overwrites it from the alias.
        if (request == 1) {
            if (result == 2) {
                String name = data.getStringExtra("newName");
                ViewTools.setTextViewText(tvTitle, name);
            }
        }
    }

    //显示设备wifi的弹窗
    private void showWifiDialog(String str) {
        // str is the finished WiFi sentence built in childCheckInt. OK opens the first add-WiFi
        // step through openActivity from the base class.
        DialogUtils confirmDialog = new DialogUtils();
        confirmDialog.confirmDialogNoWifi(DeviceHomeActivity.this, str,new DialogUtils.ConfirmDialogWifiError() {


            @Override
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
                openActivity(AddWifiStep1Activity.class);
            }

            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    //删除设备的时候弹窗
    private void showDialogDel() {
        // As in the no-cat dialog, the cancel callback does the work here: it calls delDevice,
        // while OK only closes the dialog.
        DialogUtils confirmDialog = new DialogUtils();
        confirmDialog.confirmDialogDel(DeviceHomeActivity.this, new DialogUtils.ConfirmDialogWifiError() {

            @Override
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancleClick(Dialog dialog) {
                delDevice(DeviceHomeActivity.this);
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * 开始清洗
     */
    @Override
    public void setCleanDeviceSuccess(String response) {
        // Requests details and posts message 1 so the rotation starts on the main thread. The spin
        // ends on the finishCleanState event, on setCleanDeviceError, or when its repeats run out.
        mPresenter.getDetail(deviceId);
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void setCleanDeviceError(String response) {
        mPresenter.getDetail(deviceId);
        ivCleanBg.clearAnimation();
        // Failure text containing "Operation timeout" gets the offline-style clean error; any
        // other text gets the general clean error.
        if (response.contains("Operation timeout")) {
            StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.clear_error_offline), "error");
        }else {
            StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.clear_error), "error");
        }
    }

    @Override
    public void setlightStateSuccess(String response) {
        // The switch already shows the value set in onClick when the request went out, so success
        // only refreshes details and confirms.
        mPresenter.getDetail(deviceId);
        StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.set_success), "successful");
    }

    @Override
    public void setlightStateError(String response) {
        StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.set_error), "error");
        mPresenter.getDetail(deviceId);
        // lightState already holds the value set in onClick when the request was sent, so this
        // redraw matches that value. The server's actual state arrives with the getDetail reply
        // requested above.
        if (lightState.equals("0")) {
            ivLight.setImageResource(R.mipmap.off);
            ivDevice.setImageResource(R.mipmap.device_off);
        } else {
            ivLight.setImageResource(R.mipmap.on);
            ivDevice.setImageResource(R.mipmap.device_on);
        }
    }

    @Override
    public void setCleanModeSuccess(String response) {
        StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.set_success), "successful");
        mPresenter.getDetail(deviceId);
    }

    @Override
    public void setCleanModeError(String response) {
        // No local revert happens here: the icon keeps the value set in onClick until the
        // getDetail reply redraws it.
        StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.set_error), "error");
        mPresenter.getDetail(deviceId);
    }

    @Override
    public void delSuccess(String response) {
        StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.del_success), "successful");
        // finish closes this screen after the removal, and onDestroy then unregisters from
        // EventBus.
        finish();
    }

    @Override
    public void delError(String response) {
        StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.del_error_check), "error");
    }

    @Override
    public void getUpdateSuccess(String response) {
        mPresenter.getDetail(deviceId);
        // An upgrade is offered only when the raw text contains exactly "canUpgrade":true with no
        // space, and also contains "version". For example {"canUpgrade":true,"version":"x"}
        // passes, while "canUpgrade": true with a space falls through to the cannot-upgrade
        // dialog. Gson then parses the same text into UpdateDevice.
        if (response.contains("\"canUpgrade\":true") && response.contains("version") == true) {
            final UpdateDevice updateInfo = new Gson().fromJson(response,
                    new TypeToken<UpdateDevice>() {
                    }.getType());
            if (updateInfo.getVersion() != null) {
                DialogUtils confirmDialog = new DialogUtils();
                confirmDialog.confirmDialogUpdate(DeviceHomeActivity.this, "远程升级", "当前设备可升级最新版本!远程升级需要稳定网络环境,请保证设备当前网络状态良好!", new DialogUtils.ConfirmDialogWifiError() {

                    @Override
                    public void onOKClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                        // The cancel callback starts the upgrade with the parsed version, while OK
                        // only closes.
                        updateDevice(DeviceHomeActivity.this, updateInfo.getVersion());
                        dialog.dismiss();
                    }
                }).show();
            } else {
                // A parsed version of null shows the same cannot-upgrade dialog as the outer else
                // branch.
                DialogUtils confirmDialog = new DialogUtils();
                confirmDialog.confirmDialogUpdateNo(DeviceHomeActivity.this, "远程升级", "当前设备无法升级成最新版本!", new DialogUtils.ConfirmDialogWifiError() {

                    @Override
                    public void onOKClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        } else {
            DialogUtils confirmDialog = new DialogUtils();
            confirmDialog.confirmDialogUpdateNo(DeviceHomeActivity.this, "远程升级", "当前设备无法升级成最新版本!", new DialogUtils.ConfirmDialogWifiError() {

                @Override
                public void onOKClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancleClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void getUpdateError(String response) {
        mPresenter.getDetail(deviceId);
        StyleableToastShow.StyleableToast(DeviceHomeActivity.this, "远程升级失败", "error");
    }

    @Override
    public void updateSuccess(String response) {
        mPresenter.getDetail(deviceId);
        StyleableToastShow.StyleableToast(DeviceHomeActivity.this, "正在远程升级", "successful");
    }

    @Override
    public void updateError(String response) {
        mPresenter.getDetail(deviceId);
        // The reason is read from the failure text: "Target device is not online" selects the
        // offline-specific toast.
        if (response.contains("Target device is not online")) {
            StyleableToastShow.StyleableToast(DeviceHomeActivity.this, "远程升级失败,该设备不在线。", "error");
        } else {
            StyleableToastShow.StyleableToast(DeviceHomeActivity.this, "远程升级失败", "error");
        }
    }

    @Override
    public void getDetailSuccessful(String response) {

        // Handles getDetail replies from every refresh point. All fields are assigned first and
        // the views after. Any exception, whether from parsing, the time conversion or
        // friendly_time, is printed and skips the remaining view updates, while the fields already
        // assigned keep their new values.
        try {
            DeviceInfo deviceInfo = new Gson().fromJson(response, new TypeToken<DeviceInfo>() {
            }.getType());
            String resetTime = deviceInfo.getResetTime();
            DveiceName = deviceInfo.getAlias();
            deviceIsOnline = deviceInfo.isOnline();
            deviceCleanMode = deviceInfo.getCleanMode();
            deviceMac = deviceInfo.getSsid();
            deviceVersion = deviceInfo.getVersion();
            lightState = deviceInfo.getLightState();
            weight = deviceInfo.getWeight();
            wifi = deviceInfo.getWifiName();
            full = deviceInfo.getIsFull();
            isCleaning = deviceInfo.isIsCleaning();
            if (resetTime != null) {
                // Only a value longer than 10 characters that contains "T" is treated as a
                // timestamp. It is converted by TimeUtils.GTMToLocal1 and compared with the
                // current local time formatted as "yyyy-MM-dd HH:mm:ss"; friendly_time parses both
                // strings with that pattern, so the converted text has to match it. Shorter or
                // missing values show a fixed 29 days.
                if (resetTime.length() > 10 && resetTime.contains("T")) {
                    Log.e("dsnjdsmdsbm", "----");
                    CharSequence sysTimeStr = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
                    String time = TimeUtils.GTMToLocal1(resetTime);
                    ViewTools.setTextViewText(tvResetTime, "建议整机猫砂更换-剩余天数：" + friendly_time(sysTimeStr.toString(), time) + "天");
                } else {
                    ViewTools.setTextViewText(tvResetTime, "建议整机猫砂更换-剩余天数：29天");
                }
            } else {
                ViewTools.setTextViewText(tvResetTime, "建议整机猫砂更换-剩余天数：29天");
            }

            // Only full is given a fallback here; weight and isCleaning are kept as parsed.
            if (full == null) {
                full = "0";
            }

            if (DveiceName != null) {
                ViewTools.setTextViewText(tvTitle, DveiceName);
            } else {
                DveiceName = "MOME";
                ViewTools.setTextViewText(tvTitle, "MOME");
            }

            if (deviceMac != null) {
                ViewTools.setTextViewText(tvMac, "MAC地址：" + deviceMac);
            } else {
                ViewTools.setTextViewText(tvMac, "MAC地址：" + "未知");
            }

            if (deviceVersion != null) {
                ViewTools.setTextViewText(tvVersion, "固件版本号：" + deviceVersion);
            } else {
                ViewTools.setTextViewText(tvVersion, "固件版本号：" + "未知");
            }

            if (deviceIsOnline) {
                ivDeviceOnline.setImageResource(R.drawable.shape);
                ViewTools.setTextViewText(tvDeviceState, "在线");
            } else {
                ivDeviceOnline.setImageResource(R.drawable.shape_gray);
                ViewTools.setTextViewText(tvDeviceState, "离线");
            }

            if (deviceCleanMode != null) {
                if (deviceCleanMode.equals("0")) {
                    ivMode.setImageResource(R.mipmap.off);
                } else {
                    ivMode.setImageResource(R.mipmap.on);
                }
            } else {
                ivMode.setImageResource(R.mipmap.off);
                deviceCleanMode = "0";
            }

            if (lightState != null) {
                if (lightState.equals("0")) {
                    ivLight.setImageResource(R.mipmap.off);
                    ivDevice.setImageResource(R.mipmap.device_off);
                } else {
                    ivLight.setImageResource(R.mipmap.on);
                    ivDevice.setImageResource(R.mipmap.device_on);
                }
            } else {
                lightState = "0";
                ivLight.setImageResource(R.mipmap.off);
                ivDevice.setImageResource(R.mipmap.device_off);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDetailError(String response) {
        StyleableToastShow.StyleableToast(DeviceHomeActivity.this, "获取设备详情失败", "error");
    }

    @Override
    public void getDetailOneSuccessful(String response) {
        // Same field mapping and redraw as getDetailSuccessful, used only for the request from
        // initView. Its one addition is posting message 1 when the device is online and already
        // cleaning, so a clean that is in progress shows its rotation when the screen opens.
        try {
            DeviceInfo deviceInfo = new Gson().fromJson(response, new TypeToken<DeviceInfo>() {
            }.getType());
            String resetTime = deviceInfo.getResetTime();
            DveiceName = deviceInfo.getAlias();
            deviceIsOnline = deviceInfo.isOnline();
            deviceCleanMode = deviceInfo.getCleanMode();
            deviceMac = deviceInfo.getSsid();
            deviceVersion = deviceInfo.getVersion();
            lightState = deviceInfo.getLightState();
            weight = deviceInfo.getWeight();
            wifi = deviceInfo.getWifiName();
            full = deviceInfo.getIsFull();
            isCleaning = deviceInfo.isIsCleaning();

            if (resetTime != null) {
                if (resetTime.length() > 10 && resetTime.contains("T")) {
                    Log.e("dsnjdsmdsbm", "----");
                    CharSequence sysTimeStr = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
                    String time = TimeUtils.GTMToLocal1(resetTime);
                    ViewTools.setTextViewText(tvResetTime, "建议整机猫砂更换-剩余天数：" + friendly_time(sysTimeStr.toString(), time) + "天");
                } else {
                    ViewTools.setTextViewText(tvResetTime, "建议整机猫砂更换-剩余天数：29天");
                }
            } else {
                ViewTools.setTextViewText(tvResetTime, "建议整机猫砂更换-剩余天数：29天");
            }

            if (full == null) {
                full = "0";
            }

            if (DveiceName != null) {
                ViewTools.setTextViewText(tvTitle, DveiceName);
            } else {
                DveiceName = "MOME";
                ViewTools.setTextViewText(tvTitle, "MOME");
            }

            if (deviceMac != null) {
                ViewTools.setTextViewText(tvMac, "MAC地址：" + deviceMac);
            } else {
                ViewTools.setTextViewText(tvMac, "MAC地址：" + "未知");
            }

            if (deviceVersion != null) {
                ViewTools.setTextViewText(tvVersion, "固件版本号：" + deviceVersion);
            } else {
                ViewTools.setTextViewText(tvVersion, "固件版本号：" + "未知");
            }

            if (deviceIsOnline) {
                ivDeviceOnline.setImageResource(R.drawable.shape);
                ViewTools.setTextViewText(tvDeviceState, "在线");
                // 在线时显示清洗状态
                if (isCleaning){
                    mHandler.sendEmptyMessage(1);
                }
            } else {
                ivDeviceOnline.setImageResource(R.drawable.shape_gray);
                ViewTools.setTextViewText(tvDeviceState, "离线");
            }

            if (deviceCleanMode != null) {
                if (deviceCleanMode.equals("0")) {
                    ivMode.setImageResource(R.mipmap.off);
                } else {
                    ivMode.setImageResource(R.mipmap.on);
                }
            } else {
                ivMode.setImageResource(R.mipmap.off);
                deviceCleanMode = "0";
            }

            if (lightState != null) {
                if (lightState.equals("0")) {
                    ivLight.setImageResource(R.mipmap.off);
                    ivDevice.setImageResource(R.mipmap.device_off);
                } else {
                    ivLight.setImageResource(R.mipmap.on);
                    ivDevice.setImageResource(R.mipmap.device_on);
                }
            } else {
                lightState = "0";
                ivLight.setImageResource(R.mipmap.off);
                ivDevice.setImageResource(R.mipmap.device_off);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDetailOneError(String response) {
        StyleableToastShow.StyleableToast(DeviceHomeActivity.this, "获取设备详情失败", "error");
    }

    @Override
    public void resetSuccess(String response) {
        StyleableToastShow.StyleableToast(DeviceHomeActivity.this, "复位成功", "successful");
        mPresenter.getDetail(deviceId);
    }

    @Override
    public void resetError(String response) {
        // Unlike the light, mode, clean and upgrade error callbacks, this one requests no detail
        // refresh.
        StyleableToastShow.StyleableToast(DeviceHomeActivity.this, "复位失败", "error");
    }


    @Override
    public void getRefreshInformationSuccess(String response) {
        // Answers the tap on the cleaning image. The reply's result carries only clean mode,
        // light, full, weight and the cleaning flag, so name, MAC, version and online status are
        // redrawn from the values already stored. A missing result shows the offline dialog
        // instead of running showClean.
        try {
            DeviceItem deviceItem = new Gson().fromJson(response, new TypeToken<DeviceItem>() {
            }.getType());

            if (deviceItem.getResult() != null) {
                deviceCleanMode = deviceItem.getResult().getCleanMode();
                lightState = deviceItem.getResult().getLightState();
                full = deviceItem.getResult().getIsFull();
                weight = deviceItem.getResult().getWeight();
                isCleaning = deviceItem.getResult().isCleaning();

                if (full == null) {
                    full = "0";
                }

                if (DveiceName != null) {
                    ViewTools.setTextViewText(tvTitle, DveiceName);
                } else {
                    DveiceName = "MOME";
                    ViewTools.setTextViewText(tvTitle, "MOME");
                }

                if (deviceMac != null) {
                    ViewTools.setTextViewText(tvMac, "MAC地址：" + deviceMac);
                } else {
                    ViewTools.setTextViewText(tvMac, "MAC地址：" + "未知");
                }

                if (deviceVersion != null) {
                    ViewTools.setTextViewText(tvVersion, "固件版本号：" + deviceVersion);
                } else {
                    ViewTools.setTextViewText(tvVersion, "固件版本号：" + "未知");
                }

                if (deviceIsOnline) {
                    ivDeviceOnline.setImageResource(R.drawable.shape);
                    ViewTools.setTextViewText(tvDeviceState, "在线");
                } else {
                    ivDeviceOnline.setImageResource(R.drawable.shape_gray);
                    ViewTools.setTextViewText(tvDeviceState, "离线");
                }

                if (deviceCleanMode != null) {
                    if (deviceCleanMode.equals("0")) {
                        ivMode.setImageResource(R.mipmap.off);
                    } else {
                        ivMode.setImageResource(R.mipmap.on);
                    }
                } else {
                    ivMode.setImageResource(R.mipmap.off);
                    deviceCleanMode = "0";
                }

                if (lightState != null) {
                    if (lightState.equals("0")) {
                        ivLight.setImageResource(R.mipmap.off);
                        ivDevice.setImageResource(R.mipmap.device_off);
                    } else {
                        ivLight.setImageResource(R.mipmap.on);
                        ivDevice.setImageResource(R.mipmap.device_on);
                    }
                } else {
                    lightState = "0";
                    ivLight.setImageResource(R.mipmap.off);
                    ivDevice.setImageResource(R.mipmap.device_off);

                }
                // Runs last, after full has its "0" fallback, because showClean calls full.equals.
                showClean();
            } else {
                showDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getRefreshInformationError(String response) {
        // Any failure of the refresh, whatever its text, opens the error dialog; response is not
        // inspected.
        showDialogError();
    }


    /**
     * 判断两个日期相差的天数，最多返回30
     *
     * @param startTime
     *            开始时间
     * @param endTime
     *            结束时间
     */
    public static String friendly_time(String startTime, String endTime) {

        // Both strings must match "yyyy-MM-dd HH:mm:ss". A parse failure is printed and leaves
        // that Date null, and the setTime call below then throws, which the detail handlers' catch
        // blocks take in.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d1 = null;
        try {
            d1 = sdf.parse(startTime);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        Date d2 = null;
        try {
            d2 = sdf.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        GregorianCalendar gc1 = new GregorianCalendar();
        GregorianCalendar gc2 = new GregorianCalendar();

        gc1.setTime(d1);
        gc2.setTime(d2);
        // The millisecond gap is divided by 86,400,000, one day, which truncates toward zero, and
        // 1 is added. Example: an end 5 days 3 hours after the start gives 5 + 1 = 6; an end 2
        // hours before it gives 0 + 1 = 1; an end 3 days before it gives -3 + 1 = -2.
        int day = (int) ((gc2.getTimeInMillis() - gc1.getTimeInMillis()) / (1000 * 60 * 60 * 24))+1;
        // Only the upper bound is clamped: an end 40 days ahead gives 41, which becomes 30.
        if (day>=30){
            day = 30;
        }
        return "" + day;

    }

    /**
     * The six action methods below share one pattern. Without a network, a toast is shown. With a
     * connected client, the request goes through the presenter. Otherwise a background thread
     * reconnects the client and sends "Info.tree". In that case the requested action itself is not
     * sent, so the user has to try again. context is used only for the network check. The light and
     * mode setters return whether the request was sent.
     */
    public void checkDevice(final Context context) {
        final MinaClient minaClient = MinaClient.getInstance();
        // The connected flag is read once, before the network check, and it alone decides between
        // sending and reconnecting.
        boolean isConnect = minaClient.isConnected();

        if (DeviceHomeActivity.isNetworkAvailable(context)) {
            if (isConnect){
                // A connected client sends the upgrade query, and the reply arrives in
                // getUpdateSuccess or getUpdateError.
                mPresenter.getUpdate(deviceId);
            }else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The reconnect drops the old session, connects again, and sends
                            // "Info.tree" only if the client then reports connected. Both listener
                            // methods are empty and every exception is swallowed, so this branch
                            // gives the user no feedback.
                            minaClient.disCon();
                            minaClient.isConnected();
                            minaClient.connect();

                            if (minaClient.isConnected()) {
                                RequestMsgPackage rmp = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {

                                    }
                                });
                            }
                        } catch (Exception e) {

                        }

                    }
                });
                thread.start();
            }

        } else {
            // Without an active connected network, a toast shows and nothing is sent, not even a
            // reconnect.
            StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.int_error), "error");
        }
    }

    /**
     * Reached from the upgrade dialog's cancel callback. The presenter receives an empty string,
     * deviceId and the version, and answers through updateSuccess or updateError.
     */
    public void updateDevice(final Context context, String version) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean isConnect = minaClient.isConnected();

        if (DeviceHomeActivity.isNetworkAvailable(context)) {
            if (isConnect){
                // The version chosen in getUpdateSuccess.
                mPresenter.update("",deviceId,version);
            }else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            minaClient.disCon();
                            minaClient.isConnected();
                            minaClient.connect();

                            if (minaClient.isConnected()) {
                                RequestMsgPackage rmp = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {

                                    }
                                });
                            }
                        } catch (Exception e) {

                        }

                    }
                });
                thread.start();
            }

        } else {
            StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.int_error), "error");
        }
    }

    /**
     * Reached only from the removal dialog's cancel callback. The presenter gets the "Meet.remove"
     * method name with deviceId and answers through delSuccess or delError.
     */
    public void delDevice(final Context context) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean isConnect = minaClient.isConnected();

        if (DeviceHomeActivity.isNetworkAvailable(context)) {
            if (isConnect){
                mPresenter.delDevice("Meet.remove",deviceId);
            }else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            minaClient.disCon();
                            minaClient.isConnected();
                            minaClient.connect();

                            if (minaClient.isConnected()) {
                                RequestMsgPackage rmp = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {

                                    }
                                });
                            }
                        } catch (Exception e) {

                        }

                    }
                });
                thread.start();
            }

        } else {
            StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.int_error), "error");
        }
    }

    /**
     * Called from each cleaning dialog in showClean and from showDialogError. Success leads to
     * setCleanDeviceSuccess, which starts the rotation.
     */
    public void CleanDevice(final Context context) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean isConnect = minaClient.isConnected();

        if (DeviceHomeActivity.isNetworkAvailable(context)) {
            if (isConnect){
                mPresenter.setCleanDevice(deviceId);
            }else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            minaClient.disCon();
                            minaClient.isConnected();
                            minaClient.connect();

                            if (minaClient.isConnected()) {
                                RequestMsgPackage rmp = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {

                                    }
                                });
                            }
                        } catch (Exception e) {

                        }

                    }
                });
                thread.start();
            }

        } else {
            StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.int_error), "error");
        }
    }

    /**
     * modState is 1 to turn the mode on and 0 to turn it off, as onClick passes them. A true
     * result is what lets onClick flip deviceCleanMode.
     */
    public boolean setDeviceMode(final Context context, int modState) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean isConnect = minaClient.isConnected();

        if (DeviceHomeActivity.isNetworkAvailable(context)) {
            if (isConnect){
                mPresenter.setCleanMode(deviceId,modState);
                return true;
            }else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            minaClient.disCon();
                            minaClient.isConnected();
                            minaClient.connect();

                            if (minaClient.isConnected()) {
                                RequestMsgPackage rmp = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {

                                    }
                                });
                            }
                        } catch (Exception e) {

                        }

                    }
                });
                thread.start();
            }

        } else {
            StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.int_error), "error");
        }
        // Both the no-network path and the reconnect path end here, so false means the presenter
        // was not called. Example: online but with the socket down, a reconnect thread starts,
        // false returns, and the mode icon stays unchanged.
        return false;
    }

    /**
     * Same structure as setDeviceMode but sends the light request; modState is 1 for on and 0 for
     * off, as onClick passes them.
     */
    public boolean setLightState(final Context context, int modState) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean isConnect = minaClient.isConnected();

        if (DeviceHomeActivity.isNetworkAvailable(context)) {
            if (isConnect){
                mPresenter.setlightState(deviceId,modState);
                return true;
            }else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            minaClient.disCon();
                            minaClient.isConnected();
                            minaClient.connect();

                            if (minaClient.isConnected()) {
                                RequestMsgPackage rmp = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {

                                    }
                                });
                            }
                        } catch (Exception e) {

                        }

                    }
                });
                thread.start();
            }

        } else {
            StyleableToastShow.StyleableToast(DeviceHomeActivity.this, getResources().getString(R.string.int_error), "error");
        }
        return false;
    }

    // 检查网络
    public static boolean isNetworkAvailable(Context context) {
        // A null ConnectivityManager counts as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Requires an active network that reports isConnected and is also in state CONNECTED.
            // A network that is still connecting, or no active network at all, returns false.
            if (info != null && info.isConnected()
                    && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

}
