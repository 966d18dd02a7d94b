/*
 * Scans nearby Wi-Fi and shows the distinct network names in a pull-to-refresh list. initView sets
 * up the adapter over the list field and then runs onRefresh once. Each refresh starts a scan and
 * redraws at once from getScanResults, so the rows show the latest finished scan, which may not be
 * the one just started. The adapter reports taps through childCheck, which hands the tapped name
 * back.
 */
package com.belrania.meet.ui.activity.addwifistep5;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrania.meet.R;
import com.belrania.meet.adapter.WifiAdapter;
import com.belrania.meet.mvp.MVPBaseActivity;
import com.belrania.meet.utils.OnAdressListener;
import com.belrania.meet.utils.ViewTools;
import com.belrania.meet.utils.WifiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Wi-Fi networks the phone sees (step 3 has already checked GPS and location
 * permissions). Tapping a row returns its name with result code 2, as step 4 does for the hub's
 * list.
 */
public class AddWifiStep5Activity extends MVPBaseActivity<AddWifiStep5Contract.View, AddWifiStep5Presenter>
        implements AddWifiStep5Contract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnAdressListener {
    /**
     * Set in initView before its first onRefresh call, which needs it.
     */
    WifiManager wifiMgr;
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
     * The adapter holds this same object, and loadList refills it in place. Assigning a new list
     * here would leave the adapter showing the old one.
     */
    private ArrayList<WifiInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wifi_step_5);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        ViewTools.setTextViewText(tvTitle, "手机WiFi");
        wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AddWifiStep5Activity.this, LinearLayoutManager.VERTICAL, false);
        rvView.setLayoutManager(linearLayoutManager);
        adapter = new WifiAdapter(this, list);
        rvView.setAdapter(adapter);
        adapter.setOnCartListener(this);
        swiperefreshlayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.main_color),
                ContextCompat.getColor(this, R.color.main_color), ContextCompat.getColor(this, R.color.main_color));
        swiperefreshlayout.setOnRefreshListener(this);
        // First load on opening; without it the list stays empty until the user pulls down.
        onRefresh();
    }

    /**
     * Refills the shared list in place from the last scan: one row per network name, hidden
     * networks (no name) left out.
     */
    private void loadList() {
        list.clear();
        // Returns whatever the last completed scan found, not necessarily the scan onRefresh just
        // asked for.
        List<ScanResult> results = wifiMgr.getScanResults();
        if (results != null) {
            List<String> names = new ArrayList<>();
            for (ScanResult result : results) {
                // Drops hidden networks and repeated names. Example: scan results A, B, A and a
                // blank name become the two rows A and B.
                if (!TextUtils.isEmpty(result.SSID) && !names.contains(result.SSID)) {
                    names.add(result.SSID);
                    WifiInfo wifiInfo = new WifiInfo();
                    wifiInfo.setName(result.SSID);
                    list.add(wifiInfo);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Stops the refresh spinner even when nothing was found, and also on the first call from
        // initView, where no pull started it.
        swiperefreshlayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The scan runs in the background and nothing here waits for it; its results show up only
        // on a later refresh.
        wifiMgr.startScan();
        loadList();
    }

    @OnClick(R.id.rl_back)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
        }
    }

    /**
     * The caller (step 3, request code 1) reads the name under "wifiName" with result code 2.
     */
    @Override
    public void childCheck(int position) {
        Intent intent = new Intent();
        // position comes from the adapter and indexes the same list it displays.
        intent.putExtra("wifiName", list.get(position).getName());
        setResult(2, intent);
        this.finish();
    }
}
