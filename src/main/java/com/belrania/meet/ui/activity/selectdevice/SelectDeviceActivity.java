package com.belrania.meet.ui.activity.selectdevice;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrania.meet.R;
import com.belrania.meet.mvp.MVPBaseActivity;
import com.belrania.meet.ui.activity.addwifistep1.AddWifiStep1Activity;

/**
 * 选择要添加的设备: one kind, the litter box, which leads on to the Wi-Fi steps.
 */
public class SelectDeviceActivity extends MVPBaseActivity<SelectDeviceContract.View, SelectDevicePresenter>
        implements SelectDeviceContract.View, View.OnClickListener {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_litter_box)
    RelativeLayout rlLitterBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
    }

    @Override
    @OnClick({R.id.rl_back, R.id.rl_litter_box})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_litter_box:
                // Closed on the way, so the add flow ends back on the device list.
                openActivity(AddWifiStep1Activity.class);
                finish();
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
