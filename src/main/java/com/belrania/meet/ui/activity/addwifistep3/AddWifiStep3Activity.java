/*
 * Walks the user through sending home Wi-Fi credentials to a hub and then registering that hub
 * with the server. The user picks or types a network name and password, and location permission
 * and GPS are checked first. The phone must be joined to the device's own Wi-Fi before the hub
 * path runs. The handler then pushes the credentials, receives the hub's MAC as its id, and polls
 * the presenter's add call until the server answers or the retry budget runs out. Scan requests
 * open a separate picker screen, whose chosen name comes back through onActivityResult and is kept
 * in the saved list.
 */
package com.belrania.meet.ui.activity.addwifistep3;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrania.meet.R;
import com.belrania.meet.Server;
import com.belrania.meet.adapter.SpinnerAdapter;
import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.mina.ResponseListener;
import com.belrania.meet.mvp.MVPBaseActivity;
import com.belrania.meet.ui.activity.addwifistep4.AddWifiStep4Activity;
import com.belrania.meet.ui.activity.addwifistep5.AddWifiStep5Activity;
import com.belrania.meet.utils.ByteUtils;
import com.belrania.meet.utils.ConnectHub;
import com.belrania.meet.utils.DialogUtils;
import com.belrania.meet.utils.GpsUtil;
import com.belrania.meet.utils.MacCallback;
import com.belrania.meet.utils.PermissionListener;
import com.belrania.meet.utils.RequestMsgPackage;
import com.belrania.meet.utils.SPUtils;
import com.belrania.meet.utils.StyleableToastShow;
import com.belrania.meet.utils.ToastUtil;
import com.belrania.meet.utils.ViewTools;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the Wi-Fi step of adding a device, also acting as the MVP view that receives the
 * add-device outcome from the presenter.
 */
public class AddWifiStep3Activity extends MVPBaseActivity<AddWifiStep3Contract.View, AddWifiStep3Presenter>
        implements AddWifiStep3Contract.View, View.OnClickListener {
    @BindView(R.id.rl_head_setting)
    RelativeLayout rlHeadSetting;
    @BindView(R.id.achievement_spinner_acs)
    AppCompatSpinner achievementSpinnerAcs;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.iv_see_click)
    CheckBox ivSeeClick;
    @BindView(R.id.rl_next)
    RelativeLayout rlNext;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_wifi_name)
    EditText tvWifiName;
    @BindView(R.id.rl_scan_wifi)
    RelativeLayout rlScanWifi;
    /**
     * Created anew by each connectHub() call, and closed in onDestroy only if one was created.
     */
    ConnectHub connectHub;
    /**
     * Loading dialog shown from the hub send until success, failure or give-up; it is not
     * cancelable, so the flow can only end through those paths.
     */
    ZLoadingDialog dialog1;
    @BindView(R.id.tv_scan_wifi)
    TextView tvScanWifi;
    @BindView(R.id.rl_scan_wifi_phone)
    RelativeLayout rlScanWifiPhone;
    @BindView(R.id.tv_scan_wifi_phone)
    TextView tvScanWifiPhone;
    WifiManager wifiMgr;
    private PermissionListener listener;
    /**
     * Number of add attempts made so far; the retry branch stops once it reaches 12, and nothing
     * resets it.
     */
    private int addCount = 0;
    /**
     * Hub id text built from the MAC bytes the hub returns; it stays empty until the send callback
     * fires, and retries are only scheduled after that.
     */
    private String HubId = "";
    /**
     * Request code for the hub-connection permission path, which leads to permissionAllGranted.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;
    /**
     * Request code for the Wi-Fi-list permission path, which leads to permissionAllGrantedList.
     */
    private static final int PERMISSIONS_LIST_REQUEST_CODE = 2;
    //1 发送wifi配置给hub，3 重试添加设备，7 连接hub出错
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Name and password are read when the delayed message runs, not when the button
                // was pressed, so edits made during the one-second delay are sent.
                case 1:
                    String wifiName1 = tvWifiName.getText().toString();
                    String wifiPass1 = editPassword.getText().toString();
                    connectHub.sendAllWifi(ConnectHub.setAllWifi(wifiName1, wifiPass1, Server.devIp, Server.devPort),
                            new MacCallback() {
                                @Override
                                public void getmac(byte[] mac) {
                                    // The MAC arrives through the callback, so HubId is only
                                    // meaningful for retries queued from here.
                                    HubId = ByteUtils.bytesToString(mac);
                                    Log.e("dnsm,dsnm,s", HubId);
                                    // Skipping the schedule after destruction keeps the retry loop
                                    // from starting on a dead screen.
                                    if (!isDestroyed()) {
                                        mHandler.sendEmptyMessageDelayed(3, 15000);
                                    }
                                }
                            }, mHandler);
                    break;
                // Attempt k (0 to 11) runs 15 + 5k seconds after the MAC, so the last attempt is
                // at 70 s and the give-up check at 75 s.
                case 3:
                    // With 12 attempts made, the loop stops here and the user is sent to the
                    // offline dialog instead of another AddDevice call.
                    if (addCount == 12) {
                        if (dialog1 != null)
                            dialog1.dismiss();
                        showDialog();
                        mHandler.removeMessages(3);
                        break;
                    }
                    String wifiName = tvWifiName.getText().toString();
                    AddDevice(AddWifiStep3Activity.this, wifiName);
                    // The next check is queued before the counter is raised, so even an attempt
                    // that sends nothing, such as one with no network, uses up one of the 12
                    // tries.
                    mHandler.sendEmptyMessageDelayed(3, 5000);
                    addCount++;
                    break;
                // Error branch: only acts while the activity is not finishing, dismissing the
                // loader and offering the retry or quit dialog.
                case 7:
                    if (!isFinishing()) {
                        dialog1.dismiss();
                        showDialogError();

                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wifi_step_3);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        // The loader is built once here and reused by every connectHub() call.
        dialog1 = new ZLoadingDialog(this);
        dialog1.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE).setLoadingColor(getResources().getColor(R.color.main_color))
                .setHintText("正在添加设备请稍等...").setHintTextSize(getResources().getDimension(R.dimen.dp_3))
                .setCancelable(false).setCanceledOnTouchOutside(false);

        spUtils = new SPUtils(this);
        wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ViewTools.setTextViewText(tvTitle, getResources().getString(R.string.wifi_config));
        final List<String> spinnerEntries = new ArrayList<>();
        try {

            // Saved names are stored as a JSON string array; a missing or malformed value leaves
            // the spinner empty because the parse error is caught.
            String wifiList = spUtils.getString("wifiList", "");
            List<String> list = new Gson().fromJson(wifiList, new TypeToken<List<String>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    spinnerEntries.add(list.get(j));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String wifiName = getIntent().getStringExtra("wifiName");
        // An intent name containing "MEET_S0" is never shown as the target; the prompt text is
        // shown instead when no saved entries exist.
        if (wifiName != null) {
            if (wifiName.contains("MEET_S0")) {
                if (spinnerEntries.size() == 0) {
                    ViewTools.setTextViewText(tvWifiName, "请先点击下方【点击添加新Wi-Fi】");
                }
            } else {
                ViewTools.setTextViewText(tvWifiName, wifiName);
            }
        } else {
            if (spinnerEntries.size() == 0) {
                ViewTools.setTextViewText(tvWifiName, "请先点击下方【点击添加新Wi-Fi】");
            }
        }

        // The adapter and the listener share spinnerEntries, so a position from the spinner
        // indexes that same list.
        SpinnerAdapter adapter = new SpinnerAdapter(this, spinnerEntries);
        achievementSpinnerAcs.setAdapter(adapter);
        achievementSpinnerAcs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ViewTools.setTextViewText(tvWifiName, spinnerEntries.get(position));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ivSeeClick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示密码
                    editPassword.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());

                } else {
                    // 否则隐藏密码
                    editPassword.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation moves the cursor, so it is put back at the end of
                // the text.
                editPassword.setSelection(editPassword.getText().length());

            }
        });
    }

    SPUtils spUtils;

    /**
     * Give-up dialog after the retry budget runs out; both buttons close the screen.
     */
    private void showDialog() {
        DialogUtils dialogUtils = new DialogUtils();
        dialogUtils.confirmDialogAddOffine(getContext(), new DialogUtils.ConfirmDialogWifiError() {
            @Override
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancleClick(Dialog dialog) {
                finish();
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The cancel button acts as a retry: it repeats the next-button checks and, if they pass,
     * reruns the hub permission path. On a failed check it returns before dismissing, so the
     * dialog stays open.
     */
    private void showDialogError() {
        DialogUtils dialogUtils = new DialogUtils();
        dialogUtils.confirmDialogConError(getContext(), new DialogUtils.ConfirmDialogWifiError() {
            @Override
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancleClick(Dialog dialog) {
                // The placeholder prompt doubles as the "no network chosen" marker, so the check
                // compares against that exact text.
                if (tvWifiName.getText().toString().equals("请先点击下方【点击添加新Wi-Fi】")) {
                    StyleableToastShow.StyleableToast(AddWifiStep3Activity.this, "请先点击下方【点击添加新Wi-Fi】", "error");
                    return;
                }
                if (editPassword.getText().toString().length() == 0) {
                    StyleableToastShow.StyleableToast(AddWifiStep3Activity.this, "请输入Wi-Fi密码", "error");
                    return;
                }
                String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                requestPermissions(permissions);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Chooses which scan screen permissionAllGrantedList opens: true for AddWifiStep5Activity,
     * false for AddWifiStep4Activity.
     */
    private boolean phoneWifi = true;

    @Override
    @OnClick({R.id.rl_scan_wifi, R.id.rl_scan_wifi_phone, R.id.rl_next, R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_scan_wifi_phone:
                phoneWifi = true;
                // With GPS on, the list path checks permissions next; otherwise the user is
                // offered the location settings first.
                if (GpsUtil.isOPen(this)) {
                    requestPermissionList(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                            .ACCESS_COARSE_LOCATION});
                } else {
                    openGPSList();

                }

                break;
            case R.id.rl_next:

                // Same two checks as the retry button: a real network name and a non-empty
                // password must be present before any hub work starts.
                if (tvWifiName.getText().toString().equals("请先点击下方【点击添加新Wi-Fi】")) {

                    StyleableToastShow.StyleableToast(AddWifiStep3Activity.this, "请先点击下方【点击添加新Wi-Fi】", "error");
                    return;
                }
                if (editPassword.getText().toString().length() == 0) {
                    StyleableToastShow.StyleableToast(AddWifiStep3Activity.this, "请输入密码", "error");
                    return;
                }
                // GPS on leads to the permission check and then the SSID check; GPS off shows the
                // dialog whose "continue" skips both.
                if (GpsUtil.isOPen(this)) {
                    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                            .ACCESS_COARSE_LOCATION};
                    requestPermissions(permissions);
                } else {
                    openGPS();
                }

                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_scan_wifi:
                phoneWifi = false;
                if (GpsUtil.isOPen(this)) {
                    requestPermissionList(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                            .ACCESS_COARSE_LOCATION});
                } else {
                    openGPSList();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Offers location settings (request code 887) or a "continue" that calls connectHub()
     * directly, bypassing the permission and SSID checks.
     */
    private void openGPS() {


        new AlertDialog.Builder(this).setIcon(R.mipmap.gps).setTitle("开启GPS")
                .setMessage("当前手机未开启GPS服务,无法帮你自动识别是否已成功连接设备的Wifi。如果您已确定连接上MEET_S0的WIFI，点击继续。")
                .setNegativeButton(R.string.cancel, null).setPositiveButton("开启GPS", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 887);
                dialog.dismiss();
            }
        }).setNeutralButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                connectHub();
            }
        }).show();

    }

    /**
     * List variant of the GPS prompt; returning from settings uses request code 888, and there is
     * no way to continue without GPS.
     */
    private void openGPSList() {

        new AlertDialog.Builder(this).setIcon(R.mipmap.gps).setTitle("开启GPS")
                .setMessage("当前手机未开启GPS服务,无法获取wifi列表。")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton("开启GPS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 888);
                        dialog.dismiss();
                    }
                }).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 with request code 1 comes from either scan screen carrying the chosen name
        // in "wifiName"; that name becomes the target and is added to the saved list.
        if (requestCode == 1 && resultCode == 2) {
            String wifiLink = data.getStringExtra("wifiName");
            ViewTools.setTextViewText(tvWifiName, wifiLink);
            String wifiList = spUtils.getString("wifiList", "");
            Log.e("dskdksns", wifiList);
            List<String> list = new Gson().fromJson(wifiList, new TypeToken<List<String>>() {
            }.getType());
            if (list != null) {
                // The duplicate test runs on the parsed list elements, so a name that is only part
                // of a saved one is still saved.
                if (!list.contains(wifiLink)) {
                    list.add(wifiLink);
                }
                String wifiListSave = new Gson().toJson(list);
                spUtils.putString("wifiList", wifiListSave);
            } else {
                List<String> list1 = new ArrayList<>();
                list1.add(wifiLink);
                String wifiListSave = new Gson().toJson(list1);
                spUtils.putString("wifiList", wifiListSave);
            }
        } else if (requestCode == 887) {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                    .ACCESS_COARSE_LOCATION};
            requestPermissions(permissions);
        } else if (requestCode == 888) {
            requestPermissionList(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                    .ACCESS_COARSE_LOCATION});
        }
    }

    /**
     * Asks only for the permissions not yet held; when all are already held it goes straight to
     * the hub step, otherwise the answer arrives in onRequestPermissionsResult under
     * PERMISSIONS_REQUEST_CODE.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(@NonNull String[] permissions) {
        List<String> toApplyList = new ArrayList<>();
        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(getContext(), perm)) {
                toApplyList.add(perm);
            }
        }
        if (toApplyList.isEmpty()) {
            permissionAllGranted();
        } else {
            String[] tmpList = new String[toApplyList.size()];
            requestPermissions(toApplyList.toArray(tmpList), PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Same filtering as requestPermissions, but it ends in the scan screen and uses
     * PERMISSIONS_LIST_REQUEST_CODE.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionList(@NonNull String[] permissions) {
        List<String> toApplyList = new ArrayList<>();
        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(getContext(), perm)) {
                toApplyList.add(perm);
            }
        }
        if (toApplyList.isEmpty()) {
            permissionAllGrantedList();
        } else {
            String[] tmpList = new String[toApplyList.size()];
            requestPermissions(toApplyList.toArray(tmpList), PERMISSIONS_LIST_REQUEST_CODE);
        }
    }

    //去扫描界面
    private void permissionAllGrantedList() {
        if (phoneWifi) {
            Intent inte = new Intent(this, AddWifiStep5Activity.class);
            // Both scan screens share request code 1, so onActivityResult handles their results
            // the same way.
            startActivityForResult(inte, 1);

        } else {
            Intent inte = new Intent(this, AddWifiStep4Activity.class);
            startActivityForResult(inte, 1);
        }
    }

    //去连接hub
    private void permissionAllGranted() {
        if (listener != null) {
            listener.onGranted();
        }
        // The SSID decides the next step: none means the system Wi-Fi picker is opened, a name
        // containing "MEET_S01" starts the hub send, and anything else only shows an error toast.
        WifiInfo info = wifiMgr.getConnectionInfo();
        String wifiName = null;
        if (info != null) {
            wifiName = info.getSSID();
        }

        if (wifiName == null) {
            Intent intent = new Intent();
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            startActivity(intent);
        } else {
            // contains() rather than equals() lets the check match even when the reported SSID is
            // wrapped in quotes.
            if (wifiName.contains("MEET_S01")) {
                connectHub();
            } else {
                StyleableToastShow.StyleableToast(AddWifiStep3Activity.this, "你当前连接的不是MEET设备的WiFi", "error");
            }
        }
    }

    /**
     * Shows the loader, creates a fresh ConnectHub, and queues message 1 one second later; the
     * send itself runs in the handler.
     */
    private void connectHub() {

        dialog1.show();
        connectHub = new ConnectHub();
        mHandler.sendEmptyMessageDelayed(1, 1000);//延时连接hub

    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
        switch (requestCode) {
            case PERMISSIONS_LIST_REQUEST_CODE:
            case PERMISSIONS_REQUEST_CODE:
                // An empty result array, as when the request is interrupted, leaves the flow where
                // it was.
                if (paramArrayOfInt.length > 0) {
                    List<String> deniedPerms = new ArrayList<>();
                    for (int i = 0; i < paramArrayOfInt.length; i++) {
                        if (paramArrayOfInt[i] != PackageManager.PERMISSION_GRANTED) {
                            deniedPerms.add(permissions[i]);
                        }
                    }
                    if (deniedPerms.isEmpty()) {
                        // Both codes share this branch, so the request code alone decides whether
                        // granting leads to the scan screen or the hub step.
                        if (requestCode == PERMISSIONS_LIST_REQUEST_CODE) {
                            permissionAllGrantedList();
                        } else {
                            permissionAllGranted();
                        }
                    } else {

                        for (String deniedPerm : deniedPerms) {
                            // If any denied permission can no longer show a rationale, asking
                            // again would not show a prompt, so the user is sent to the settings
                            // dialog instead.
                            if (!shouldShowRequestPermissionRationale(deniedPerm)) {
                                Log.e("dsk,dsnds", "dsnkdsnm,ds");
                                permissionShouldShowRationale(deniedPerms);
                                return;
                            }
                        }
                        // Every denial here still allows a prompt, so the permissions are asked
                        // for again through the hub-path request, whichever path was denied.
                        permissionHasDenied(deniedPerms);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void permissionHasDenied(List<String> deniedPermissions) {
        if (listener != null) {
            listener.onDenied(deniedPermissions);
        }

        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                .ACCESS_COARSE_LOCATION};
        requestPermissions(permissions);

    }

    private void permissionShouldShowRationale(List<String> deniedPermissions) {
        if (listener != null) {
            listener.onShouldShowRationale(deniedPermissions);
        }
        showpermiss();
    }

    /**
     * Opens this app's system details page so the user can grant the permissions by hand; cancel
     * only closes the dialog.
     */
    private void showpermiss() {
        DialogUtils dialogUtils = new DialogUtils();
        dialogUtils.confirmDialogWifiPress(this, new DialogUtils.ConfirmDialogWifiError() {
            @Override
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);

            }

            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the ConnectHub and dismissing the loader here covers leaving the screen
        // mid-flow.
        if (connectHub != null) {
            connectHub.close();
        }
        if (dialog1 != null) {
            dialog1.dismiss();
        }

        // Drops the queued hub send and the retry loop, so neither runs after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void AddDeviceSuccessful(String result) {
        StyleableToastShow.StyleableToast(this, getResources().getString(R.string.add_success), "successful");
        dialog1.dismiss();
        // Result code 2 matches the value this screen itself treats as a successful result from
        // the screens it starts.
        setResult(2, new Intent());
        finish();
    }

    @Override
    public void AddDeviceError(String result) {
        // An offline answer is ignored so the handler's retry loop keeps polling; any other answer
        // ends the flow.
        if (!result.contains("Target device is not online")) {
            if (result.contains("Target entity is already added")) {
                // An already-added device counts as success: retries stop and the same success
                // result is returned.
                mHandler.removeMessages(3);
                StyleableToastShow.StyleableToast(this, getResources().getString(R.string.device_already_add),
                        "successful");
                setResult(2, new Intent());
                finish();
            } else {
                ToastUtil.showMessage(result);
                StyleableToastShow.StyleableToast(this, getResources().getString(R.string.add_error), "successful");
                // Other errors close the screen without a result; the queued retries are dropped
                // in onDestroy.
                finish();
            }

        }
    }

    /**
     * Sends the add request only when there is a network and the client is connected. Without a
     * connection it reconnects on a background thread and sends an "Info.tree" request whose
     * answer is ignored, so the add itself waits for the next retry tick. With no network nothing
     * is sent.
     */
    public void AddDevice(Context context, final String wifiName) {
        final MinaClient minaClient = MinaClient.getInstance();
        boolean connected = minaClient.isConnected();
        if (isNetworkAvailable(context)) {
            if (connected) {
                mPresenter.AddDevice("Meet.add", HubId, wifiName, "MOME");
            } else {
                Thread thread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MinaClient.disCon();
                            minaClient.isConnected();
                            minaClient.connect();
                            if (minaClient.isConnected()) {
                                RequestMsgPackage rmp = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp, String.class, new ResponseListener<String>() {

                                    @Override
                                    public void onResponse(String result) {
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                thread2.start();
            }


        }
    }

    /**
     * True only when an active network exists and reports itself connected with state CONNECTED; a
     * missing ConnectivityManager or active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State
                    .CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
