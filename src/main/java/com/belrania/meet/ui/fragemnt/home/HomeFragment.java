/*
 * Home screen listing the user's devices. It shows the stored user name or phone number and the
 * date, and fills a RecyclerView from a JSON device list fetched over MinaClient through
 * HomePresenter. GetListDev starts every fetch and runs from initView, onResume, the no-device
 * panel and the end of each pull-refresh or load-more animation; when the session is down, it
 * reconnects on a background thread instead of fetching. getDeviceSuccess refills the shared list
 * that the adapter displays and childCheck reads, and childCheck sends the tapped device's fields
 * to DeviceHomeActivity as Intent extras.
 */
package com.belrania.meet.ui.fragemnt.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.belrania.meet.R;
import com.belrania.meet.adapter.V2DeviceAdapter;
import com.belrania.meet.bean.DevList;
import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.mina.ResponseListener;
import com.belrania.meet.mvp.MVPBaseFragment;
import com.belrania.meet.ui.activity.devicehome.DeviceHomeActivity;
import com.belrania.meet.ui.activity.selectdevice.SelectDeviceActivity;
import com.belrania.meet.utils.OnAdressListener;
import com.belrania.meet.utils.RequestMsgPackage;
import com.belrania.meet.utils.SPUtils;
import com.belrania.meet.utils.TimeUtils;
import com.belrania.meet.utils.ToastUtil;
import com.belrania.meet.utils.ViewTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends MVPBaseFragment<HomeContract.View, HomePresenter> implements HomeContract.View, View.OnClickListener, OnAdressListener {

    @BindView(R.id.rl_hi)
    RelativeLayout rlHi;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_add_pet)
    RelativeLayout rlAddPet;
    @BindView(R.id.iv_no_emp)
    ImageView ivNoEmp;
    @BindView(R.id.tv_no_device)
    TextView tvNoDevice;
    @BindView(R.id.rl_no_device)
    RelativeLayout rlNoDevice;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.rl_list)
    RelativeLayout rlList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Released in onDestroyView, which clears the bound views.
     */
    Unbinder unbinder;
    private SPUtils spUtils;
    private V2DeviceAdapter adapter;
    /**
     * Static, so only the first HomeFragment created in the process triggers the automatic
     * refresh.
     */
    private static boolean isFirstEnter = true;
    /**
     * The same instance the adapter displays; it is cleared and refilled in place, never replaced,
     * so adapter positions and childCheck indexes stay aligned.
     */
    private List<DevList> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The views are bound here but are first used in onActivityCreated, through initView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();

    }

    @Override
    public void initView() {
        spUtils = new SPUtils(getActivity());
        String userName = spUtils.getString("USER_NAME");
        String phone = spUtils.getString("PHONE");
        // The user name is shown whenever it reads non-null; otherwise the phone number is shown.
        if (userName != null) {
            ViewTools.setTextViewText(tvPhone, userName);
        } else {
            ViewTools.setTextViewText(tvPhone, phone);
        }

        ViewTools.setTextViewText(tvTime, TimeUtils.StringData());
        GetListDev(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvView.setLayoutManager(layoutManager);
        adapter = new V2DeviceAdapter(getActivity(), list);
        rvView.setAdapter(adapter);
        // Registers this fragment as the adapter's listener; childCheck is the callback it
        // implements.
        adapter.setOnCartListener(this);

        initJPush();
        // Only three callbacks act. onRefresh and onLoadMore end their animation after 1000 ms,
        // and the onHeaderFinish or onFooterFinish that follows calls GetListDev, so a pull
        // fetches about one second later.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderStartAnimator(@NonNull RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(@NonNull RefreshHeader header, boolean success) {
                GetListDev(HomeFragment.this.getContext());

            }

            @Override
            public void onFooterFinish(@NonNull RefreshFooter footer, boolean success) {
                GetListDev(HomeFragment.this.getContext());
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(1000);

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(@NonNull RefreshFooter footer, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });
        // autoRefresh plays the header animation, which fetches the list again through
        // onHeaderFinish.
        if (isFirstEnter){
            isFirstEnter = false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    @OnClick({R.id.rl_add_pet, R.id.rl_no_device})
    public void onClick(View v) {
        // Tapping the add area opens device selection; tapping the empty-list panel retries the
        // fetch.
        switch (v.getId()) {
            case R.id.rl_add_pet:
                openActivity(SelectDeviceActivity.class);
                break;
            case R.id.rl_no_device:
                GetListDev(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * True only when a ConnectivityManager exists and the active network is both connected and in
     * state CONNECTED; a missing service or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches each time the fragment resumes, e.g. when returning from DeviceHomeActivity.
        GetListDev(getActivity());

    }

    /**
     * Without a network, this only shows a toast. With a connected session, it asks the presenter
     * for Meet.tree, and the reply comes back through getDeviceSuccess or getDeviceError. Without
     * a session, it does not fetch the list but reconnects, leaving the fetch to a later call.
     */
    public void GetListDev(Context mcontext) {
        MinaClient minaClient = MinaClient.getInstance();
        boolean isSessionConnected = minaClient.isConnected();
        if (isNetworkAvailable(mcontext)) {
            if (isSessionConnected) {
                mPresenter.getDeviceList("Meet.tree");
            } else {
                // Reconnect off the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The old session is dropped before connect() opens a new one. The
                            // Info.tree request is sent only if the reconnect succeeded, and any
                            // exception ends the thread silently.
                            minaClient.disCon();
                            minaClient.isConnected();
                            minaClient.connect();
                            if (minaClient.isConnected()) {
                                RequestMsgPackage rmp = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String result) {

                                    }

                                    @Override
                                    public void onFailure(Throwable e) {

                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                }).start();

            }
        } else {
            ToastUtil.showMessage("Please check the network");
        }
    }

    @Override
    public void childCheck(int position) {

        // position indexes list, which holds the adapter's rows in the same order.
        Intent intent = new Intent(getAct(), DeviceHomeActivity.class);
        // Each extra copies one field of the tapped device; deviceMac carries getSsid and deviceId
        // carries getMac.
        intent.putExtra("deviceName", list.get(position).getAlias());
        intent.putExtra("deviceIsOnline", list.get(position).isOnline());
        intent.putExtra("deviceCleanMode", list.get(position).getCleanMode());
        intent.putExtra("deviceMac", list.get(position).getSsid());
        intent.putExtra("deviceVersion", list.get(position).getVersion());
        intent.putExtra("lightState", list.get(position).getLightState());
        intent.putExtra("weight", list.get(position).getWeight());
        intent.putExtra("Full", list.get(position).getIsFull());
        intent.putExtra("wifi", list.get(position).getWifiName());
        intent.putExtra("deviceId", list.get(position).getMac());
        startActivity(intent);
    }

    private void initJPush() {
        //推送别名
        final String ALIAS = "meet_push_" + spUtils.getInt("USER_ID", 0);
        Log.e("djskdmksl",ALIAS);
        Set<String> tags = new HashSet<>();
        tags.clear();
        if (!TextUtils.isEmpty(ALIAS)) {
            // The tag set holds only the alias itself.
            tags.add(ALIAS);
        }
        // Registers the alias and tag with JPush; the result callback does nothing.
        JPushInterface.setAliasAndTags(getActivity(), ALIAS, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
    }

    @Override
    public void getDeviceSuccess(String result) {
        // An empty reply leaves both the list and the adapter untouched.
        if (!result.isEmpty()) {
            list.clear();
            Gson gson = new Gson();
            List<DevList> srcList;
            // The reply is parsed as a JSON array of DevList. A JSON null yields null, which
            // leaves the list cleared and the panels unchanged.
            srcList = gson.fromJson(result, new TypeToken<ArrayList<DevList>>() {
            }.getType());

            if (srcList != null) {
                // An empty array shows the no-device panel and hides the list; one or more devices
                // do the reverse.
                if (srcList.size() == 0) {
                    rlNoDevice.setVisibility(View.VISIBLE);
                    rlList.setVisibility(View.GONE);
                } else {
                    rlNoDevice.setVisibility(View.GONE);
                    rlList.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < srcList.size(); i++) {
                    list.add(srcList.get(i));
                    // list was cleared above, so list.get(i) is the device just added from
                    // srcList.get(i). Each device's alias is stored under its MAC key, with a
                    // fixed fallback when the alias is null.
                    if (list.get(i).getAlias() != null) {
                        spUtils.putString(list.get(i).getMac(), list.get(i).getAlias());
                    } else {
                        spUtils.putString(list.get(i).getMac(), "MOME");
                    }
                }
            }
            // Runs after any non-empty reply and redraws from the refilled list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getDeviceError(String msg) {
        // msg is the failure's message passed on by the presenter and may be null.
        ToastUtil.showMessage(msg);
    }
}
