package com.belrania.meet.ui.activity.addwifistep1;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrania.meet.R;
import com.belrania.meet.mvp.MVPBaseActivity;
import com.belrania.meet.ui.activity.addwifistep3.AddWifiStep3Activity;

/**
 * First step of putting a hub on Wi-Fi. "Next" opens step 3 with the phone's current Wi-Fi name as
 * "wifiName"; this screen closes when step 3 reports the hub added (result code 2).
 */
public class AddWifiStep1Activity extends MVPBaseActivity<AddWifiStep1Contract.View, AddWifiStep1Presenter>
        implements AddWifiStep1Contract.View, View.OnClickListener {

    private static final int REQUEST_STEP3 = 1;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_next)
    RelativeLayout rlNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wifi_step_1);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
    }

    @Override
    @OnClick({R.id.rl_back, R.id.rl_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_next:
                Intent intent = new Intent(this, AddWifiStep3Activity.class);
                intent.putExtra("wifiName", currentWifiName());
                startActivityForResult(intent, REQUEST_STEP3);
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * The SSID the phone is on, without the quotes getSSID puts around it; null without
     * connection info (step 3 then shows its placeholder).
     */
    private String currentWifiName() {
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiMgr.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Step 3 returns 2 once the hub is added (or was already added).
        if (requestCode == REQUEST_STEP3 && resultCode == 2) {
            finish();
        }
    }
}
