/*
 * Lets the user pick a Wi-Fi network reported by the hub and returns its name to the calling
 * screen. On start it either offers to turn on GPS or requests the two location permissions. Once
 * both are granted it reads the phone's current SSID and goes on only when it contains "MEET_S01".
 * Going on creates a ConnectHub and posts message 1 to mHandler, whose list fetch leads to message
 * 2, which refills the shared list and adapter. Tapping a row sets result code 2 with the
 * "wifiName" extra and finishes. onDestroy drops pending messages and closes the hub connection.
 */
package com.belrania.meet.ui.activity.addwifistep4;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrania.meet.R;
import com.belrania.meet.adapter.WifiAdapter;
import com.belrania.meet.mvp.MVPBaseActivity;
import com.belrania.meet.utils.ConnectHub;
import com.belrania.meet.utils.DialogUtils;
import com.belrania.meet.utils.GpsUtil;
import com.belrania.meet.utils.OnAdressListener;
import com.belrania.meet.utils.PermissionListener;
import com.belrania.meet.utils.StyleableToastShow;
import com.belrania.meet.utils.ViewTools;
import com.belrania.meet.utils.WifiInfo;
import com.belrania.meet.utils.WifiListCallback;

import java.util.ArrayList;
import java.util.List;

public class AddWifiStep4Activity extends MVPBaseActivity<AddWifiStep4Contract.View, AddWifiStep4Presenter>
        implements AddWifiStep4Contract.View ,View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,OnAdressListener
           {
    /**
     * Taken from the application context in initView. permissionAllGranted reads the current
     * connection from it.
     */
    WifiManager wifiMgr;
    /**
     * Request code for the location request, matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private WifiAdapter adapter;
    /**
     * Optional callback told about grant, denial and rationale outcomes. Each use checks it for
     * null first.
     */
    private PermissionListener listener;
    /**
     * Backing list shared with the adapter. Its contents change, but the reference stays the same.
     */
    private ArrayList<WifiInfo> list = new ArrayList<>();
    /**
     * Created anew by connectHub() and by onRefresh. onDestroy closes whichever instance is
     * current.
     */
    ConnectHub connectHub;
    /**
     * Codes: 1 fetches the list, 2 puts it in and redraws it one second after it arrives, 7 shows
     * the error dialog. This handler is also passed to ConnectHub.getWifiList.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    connectHub.getWifiList(connectHub.initBytes(), new WifiListCallback() {
                        @Override
                        public void getWifiList(ArrayList<WifiInfo> wifiInfo, byte[] writeOut) {
                            // Runs on ConnectHub's thread: the new list goes to message 2, which
                            // refills the adapter's list and tells the adapter at once.
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(2, wifiInfo),1000);
                        }
                    },mHandler);
                    break;
                case 2:
                    // The adapter was built with this same list object, so it is refilled in
                    // place, not replaced.
                    list.clear();
                    // Unchecked cast: msg.obj must be the ArrayList<WifiInfo> posted by the
                    // callback in case 1.
                    list.addAll((ArrayList<WifiInfo>) msg.obj);
                    adapter.notifyDataSetChanged();
                    // Stops the spinner that was started in initView, by a swipe, or by the error
                    // dialog's retry.
                    swiperefreshlayout.setRefreshing(false);
                    break;
                case 7:
                    // Skips the dialog when the activity is already finishing, since its window
                    // may be going away.
                    if (!isFinishing()){
                        swiperefreshlayout.setRefreshing(false);
                        showDialogError();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wifi_step_4);
        // Binding has to happen before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        ViewTools.setTextViewText(tvTitle,"检测WiFi");
        wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AddWifiStep4Activity.this, LinearLayoutManager.VERTICAL, false);
        rvView.setLayoutManager(linearLayoutManager);
        // The adapter gets the same list object that message 2 refills.
        adapter = new WifiAdapter(this,list);
        rvView.setAdapter(adapter);
        swiperefreshlayout.setColorSchemeColors(ContextCompat.getColor(this,R.color.main_color),
                ContextCompat.getColor(this,R.color.main_color), ContextCompat.getColor(this,R.color.main_color));
        swiperefreshlayout.setOnRefreshListener(this);
        // The spinner stays visible until message 2 or 7 stops it.
        swiperefreshlayout.setRefreshing(true);

        // Row taps come back to this activity through childCheck.
        adapter.setOnCartListener(this);
        // Without GPS the user is offered the location settings or a way to continue. With GPS on,
        // the permission check runs directly.
        if (!GpsUtil.isOPen(this)){
            openGPS();
        }else {
            String[] permissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            };
            requestPermissions(permissions);

        }

    }
    private void openGPS(){
        // There are three choices. Cancel does nothing. The GPS button opens location settings
        // under request code 887. Continue skips the permission and SSID checks and goes straight
        // to connectHub.
        new AlertDialog.Builder(this).setIcon(R.mipmap.gps)
                .setTitle("开启GPS")
                .setMessage("当前手机未开启GPS服务,无法帮你自动识别是否已成功连接设备的Wifi。如果您已确定连接上MEET_S0的WIFI，点击继续。")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton("开启GPS", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 887);
                        dialog.dismiss();
                    }
                }).setNeutralButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                connectHub();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the user did in settings, returning from request 887 goes on to the permission
        // check. resultCode is not examined.
        if(requestCode == 887){
            String[] permissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            };
            requestPermissions(permissions);
        }
    }
    private void showDialogError(){
        DialogUtils mDialogUtils = new DialogUtils();
        // OK closes this screen. The other button restarts the spinner and the permission check,
        // which in turn repeats the SSID check.
        mDialogUtils.confirmDialogConError(getContext(), new DialogUtils.ConfirmDialogWifiError() {
            @Override
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
                AddWifiStep4Activity.this.finish();
            }

            @Override
            public void onCancleClick(Dialog dialog) {
                swiperefreshlayout.setRefreshing(true);
                String[] permissions = {
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                };
                requestPermissions(permissions);
                dialog.dismiss();

            }
        }).show();
    }
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(@NonNull String[] permissions) {
        List<String> permissionList = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // An empty list means both location permissions were already granted, so no system prompt
        // appears and permissionAllGranted runs at once.
        if (permissionList.isEmpty()) {
            permissionAllGranted();
        } else {
            requestPermissions(permissionList.toArray(new String[permissionList.size()]),
                    PERMISSIONS_REQUEST_CODE);
        }


    }
    private void permissionAllGranted() {
        if (listener != null) {
            listener.onGranted();
        }
        // If getConnectionInfo returns null, ssid stays null and the network picker branch is
        // taken.
        android.net.wifi.WifiInfo info = wifiMgr.getConnectionInfo();
        String ssid = null;
        if(info != null) {
            ssid = info.getSSID();
        }
        // With no SSID the system Wi-Fi picker opens. This screen stays open and does not re-check
        // when the user comes back.
        if (ssid == null){
            Intent intent = new Intent();
            intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
            startActivity(intent);
        }else {
            // contains still matches when getSSID wraps the name in double quotes. For example,
            // "\"MEET_S01_AB\"" passes.
            if (ssid.contains("MEET_S01")) {
                connectHub();
            } else {
                // On a different network the user is told so and the screen closes without a
                // result.
                StyleableToastShow.StyleableToast(this,"你当前连接的不是MEET设备的WiFi", "error");
                finish();
            }
        }
    }

    private void connectHub(){
        // A fresh ConnectHub is made for each fetch, and message 1 runs one second later.
        connectHub = new ConnectHub();
        mHandler.sendEmptyMessageDelayed(1,1000);
    }

    @OnClick(R.id.rl_back)
    @Override
    public void onClick(View v) {
        // Only the back row is handled here.
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh repeats the same one-second-delayed fetch with a new ConnectHub.
        connectHub = new ConnectHub();
        mHandler.sendEmptyMessageDelayed(1,1000);
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                // An empty grantResults array is ignored, which leaves the spinner running.
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<String>();
                    // grantResults lines up index by index with permissions, so a denied result at
                    // i names permissions[i].
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            String permission = permissions[i];
                            deniedPermissions.add(permission);
                        }
                    }
                    if (deniedPermissions.isEmpty()) {
                        permissionAllGranted();
                    } else {
                        for (String deniedPermission : deniedPermissions){
                            // The first denied permission for which no rationale should be shown
                            // sends the user to the settings dialog and ends the handling. For
                            // example, if fine is granted and coarse is denied with "don't ask
                            // again", deniedPermissions is [coarse], the check is false, and
                            // showpermiss runs.
                            if (!shouldShowRequestPermissionRationale(deniedPermission)){
                                Log.e("dsk,dsnds","dsnkdsnm,ds");
                                permissionShouldShowRationale(deniedPermissions);
                                return;
                            }
                        }
                        // Reached only when every denied permission can still be prompted for, so
                        // the request is made again.
                        permissionHasDenied(deniedPermissions);
                    }
                }
                break;
        }
    }
    private void permissionHasDenied(List<String> deniedPermissions) {
        if (listener != null) {
            listener.onDenied(deniedPermissions);
        }

        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        requestPermissions(permissions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all pending messages stops a queued message 1 or 2 from touching views after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (connectHub != null){
            connectHub.close();
        }

    }

    /**
     * Called when at least one permission can no longer be prompted for from this screen.
     */
    private void permissionShouldShowRationale(List<String> deniedPermissions) {
        if (listener != null) {
            listener.onShouldShowRationale(deniedPermissions);
        }
        showpermiss();

    }
    /*
        * 弹窗提示dialog 为用户跳转设置界面
        * **/
    private void showpermiss(){
        DialogUtils mDialogUtils = new DialogUtils();
        // OK opens this app's system details page in a new task, kept out of recents and history.
        // Cancel only closes the dialog.
        mDialogUtils.confirmDialogWifiPress(this, new DialogUtils.ConfirmDialogWifiError()
        {

            @Override
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + getPackageName()));
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(localIntent);
            }

            @Override
            public void onCancleClick(Dialog dialog) {
               dialog.dismiss();

            }
        }).show();
    }
    @Override
    public void childCheck(int position) {
        Intent intent = new Intent();
        intent.putExtra("wifiName",list.get(position).getName());
        setResult(2, intent);
        this.finish();
    }
}
