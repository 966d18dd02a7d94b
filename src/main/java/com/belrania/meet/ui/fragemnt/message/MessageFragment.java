/*
 * Shows two tabbed lists, message history and system announcements, each in its own
 * pull-to-refresh RecyclerView. GetListDev and GetListDevSys check network and socket state, then
 * ask MessagePresenter for up to 500 entries. The presenter answers through the View callbacks,
 * which parse the JSON with Gson into the shared lists and redraw the adapters. Row taps come back
 * through the adapter listener methods and mark an item read, and a successful mark reloads that
 * list. Loads also run on resume, on tab switch and when a refresh header or footer finishes.
 */
package com.belrania.meet.ui.fragemnt.message;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.belrania.meet.R;
import com.belrania.meet.adapter.MsgAdapter;
import com.belrania.meet.adapter.MsgSysAdapter;
import com.belrania.meet.bean.HisMessage;
import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.mina.ResponseListener;
import com.belrania.meet.mvp.MVPBaseFragment;
import com.belrania.meet.utils.MessageListener;
import com.belrania.meet.utils.MessageVehiclePopup;
import com.belrania.meet.utils.OnPopListener;
import com.belrania.meet.utils.RequestMsgPackage;
import com.belrania.meet.utils.SysMessageListener;
import com.belrania.meet.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SysMessageListener and MessageListener so that both adapters can hand row taps back
 * here, through childCheck and childCheckMessage.
 */
public class MessageFragment extends MVPBaseFragment<MessageContract.View, MessagePresenter> implements MessageContract.View, View.OnClickListener, SysMessageListener, MessageListener {
    Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_head_setting)
    RelativeLayout rlHeadSetting;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    MsgAdapter adapter;
    @BindView(R.id.rl_switch_bg)
    LinearLayout rlSwitchBg;
    @BindView(R.id.rl_message_left)
    RelativeLayout rlMessageLeft;
    @BindView(R.id.rl_message_right)
    RelativeLayout rlMessageRight;
    @BindView(R.id.rl_message_left_click)
    RelativeLayout rlMessageLeftClick;
    @BindView(R.id.rl_message_right_click)
    RelativeLayout rlMessageRightClick;
    @BindView(R.id.rv_view_sys)
    RecyclerView rvViewSys;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.refreshLayout_sys)
    SmartRefreshLayout refreshLayoutSys;
    /**
     * Holds the rows shown in rvView. This same ArrayList instance is handed to MsgAdapter, so
     * responses refill it in place and never reassign it.
     */
    private ArrayList<HisMessage> list = new ArrayList<>();
    /**
     * Holds the rows shown in rvViewSys and is shared the same way with MsgSysAdapter; childCheck
     * reads its entries by position.
     */
    private ArrayList<HisMessage> listsys = new ArrayList<>();
    MsgSysAdapter Sysadapter;
    /**
     * These flags live on the fragment, not the view, so each panel's automatic first refresh runs
     * once per fragment instance, even if the view is rebuilt and initView runs again.
     */
    private boolean isFirstEnterSys = true;
    private boolean isFirstEnter = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // Binding must come before initView, which runs later from onActivityCreated and touches
        // the bound views; unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Starts a history load and wires both lists to their adapters, with this fragment as the
     * row-tap listener, then installs the refresh listeners. onResume also loads history, so
     * opening the screen can send more than one history request.
     */
    @Override
    public void initView() {
        // Refresh history list
        GetListDev(getActivity());
        //Setting a layout manager
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        rvView.setLayoutManager(manager);
        //Initialization data
        adapter = new MsgAdapter(getActivity(), list);
        rvView.setAdapter(adapter);
        // Taps on history rows come back through childCheckMessage with the adapter position.
        adapter.setOnCartListener(MessageFragment.this);

        //system
        //Setting a layout manager
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        rvViewSys.setLayoutManager(manager1);
        //Initialization data
        Sysadapter = new MsgSysAdapter(getActivity(), listsys);
        rvViewSys.setAdapter(Sysadapter);
        // Taps on announcement rows arrive at childCheck instead.
        Sysadapter.setOnCartListener(MessageFragment.this);

        // Each load is tied to the end of the refresh animation. onRefresh only ends the spinner
        // after 1000 ms, and then onHeaderFinish fires and requests the list. Pulling up works the
        // same way through onLoadMore and onFooterFinish, so every pull sends one full request.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterStartAnimator(@NonNull RefreshFooter footer, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterFinish(@NonNull RefreshFooter footer, boolean success) {
                // Load-more sends the same full request again, and getMessageListSuccess clears
                // the list and replaces it, so rows do not pile up.
                GetListDev(getContext());
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderStartAnimator(@NonNull RefreshHeader header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderFinish(@NonNull RefreshHeader header, boolean success) {
                GetListDev(getContext());
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Only schedules the end of the spinner. The data load happens in onHeaderFinish
                // once this delay has passed.
                refreshlayout.finishRefresh(1000);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1000);
            }
        });
        if (isFirstEnter) {
            isFirstEnter = false;
            // autoRefresh plays the header animation, and its onHeaderFinish then triggers a
            // history load.
            refreshLayout.autoRefresh();
        }

        // Same wiring for the announcements panel, which loads through GetListDevSys.
        refreshLayoutSys.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterStartAnimator(@NonNull RefreshFooter footer, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterFinish(@NonNull RefreshFooter footer, boolean success) {
                GetListDevSys(getContext());
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderStartAnimator(@NonNull RefreshHeader header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderFinish(@NonNull RefreshHeader header, boolean success) {
                GetListDevSys(getContext());
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1000);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1000);
            }
        });


        if (isFirstEnterSys) {
            isFirstEnterSys = false;
            // The announcements panel refreshes automatically once per fragment instance, just as
            // history does.
            refreshLayoutSys.autoRefresh();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both lists reload on every resume, whichever tab is visible.
        GetListDev(getActivity());
        GetListDevSys(getActivity());
    }

    /**
     * Requests the history list, or tries to reconnect when the socket is down. Without a network
     * it only shows a toast. With a live connection the presenter's reply lands in
     * getMessageListSuccess or getMessageListError.
     */
    public void GetListDev(Context context) {
        MinaClient minaClient = MinaClient.getInstance();
        // Connection state is read once, before the network check; the reconnect thread reads it
        // again after connect.
        boolean flag = MinaClient.isConnected();
        if (isNetworkAvailable(context)) {

            if (flag) {// Connection, get information
                JSONObject object = new JSONObject();//方法参数
                try {
                    // Sets a fixed lower bound on the returned entries, sent as an ISO-8601 UTC
                    // timestamp string.
                    object.put("startsFrom", "2019-03-10T08:50:54.000Z");//参数字段
                    // Caps a single response at 500 entries; no later page is ever requested.
                    object.put("pageSize", 500);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mPresenter.getMessageList(object);
            } else {//Not connected and reconnected
                // The reconnect runs off the calling lifecycle or click thread. It disconnects,
                // connects again and, if that works, sends an Info.tree request whose reply is
                // ignored. Exceptions are swallowed, and this path never requests the message
                // list, so the list is fetched by a later call such as a resume, a tab click or a
                // finished refresh.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            minaClient.disCon();
                            MinaClient.isConnected();//closed state
                            MinaClient.connect();//Reconnect
                            if (MinaClient.isConnected()) {//Connected again
                                RequestMsgPackage rmp2 = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp2, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String data) {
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

    /**
     * Same flow as GetListDev, but for announcements, ending in getMessageListSysSuccess or
     * getMessageListSysError.
     */
    public void GetListDevSys(Context context) {
        MinaClient minaClient = MinaClient.getInstance();
        boolean flag = MinaClient.isConnected();
        if (isNetworkAvailable(context)) {

            if (flag) {// Connection, get information
                JSONObject object = new JSONObject();//方法参数
                try {
                    object.put("startsFrom", "2019-03-10T08:50:54.000Z");//参数字段
                    object.put("pageSize", 500);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mPresenter.getMessageListSys(object);
            } else {//Not connected and reconnected
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            minaClient.disCon();
                            MinaClient.isConnected();//closed state
                            MinaClient.connect();//Reconnect
                            if (MinaClient.isConnected()) {//Connected again
                                RequestMsgPackage rmp2 = new RequestMsgPackage("Info.tree");
                                minaClient.request(rmp2, String.class, new ResponseListener<String>() {
                                    @Override
                                    public void onResponse(String data) {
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

    /**
     * 判断网络是否可连接，可连接接返回TRUE
     */
    public static boolean isNetworkAvailable(Context context) {
        // 得到连接管理器对象
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the connectivity service is unavailable, when there is no active
        // network, or when that network is not fully connected. A network that is still connecting
        // counts as unavailable.
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null until onCreateView binds again.
        unbinder.unbind();
    }

    /**
     * These ids receive click listeners in MessageFragment_ViewBinding, which forwards each click
     * here.
     */
    @OnClick({R.id.rl_head_setting, R.id.rl_message_left_click, R.id.rl_message_right_click})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_head_setting:
                // Opens the popup centred on the screen. All four callbacks are empty, so choosing
                // an option has no effect in this fragment.
                new MessageVehiclePopup(getContext(), new OnPopListener() {
                    @Override
                    public void childCheckInt() {
                    }

                    @Override
                    public void childUpdate() {
                    }

                    @Override
                    public void childSetName() {
                    }

                    @Override
                    public void childRemove() {
                    }
                }).showAtLocation(rlHeadSetting, Gravity.CENTER, 0, 0);
                break;
            case R.id.rl_message_left_click:
                // Left tab: shows the history marker and panel, hides the announcements, then
                // reloads history.
                rlMessageLeft.setVisibility(View.VISIBLE);
                rlMessageRight.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayoutSys.setVisibility(View.GONE);
                GetListDev(getActivity());
                break;
            case R.id.rl_message_right_click:
                // Right tab: the mirror of the left tab, for announcements.
                rlMessageRight.setVisibility(View.VISIBLE);
                rlMessageLeft.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                refreshLayoutSys.setVisibility(View.VISIBLE);
                GetListDevSys(getActivity());
                break;
        }
    }

    @Override
    public void childCheck(int position) {
        // position is read from listsys, so it must come from a row of the announcement list; a
        // position out of range throws IndexOutOfBoundsException. On success,
        // announcementSetReadSuccess reloads the announcements.
        mPresenter.announcementSetRead(listsys.get(position).getId(), true);
        Log.e("dnskdsns", "----" + position);
    }


    @Override
    public void getMessageListSuccess(String data) {
        // An empty string leaves the current rows and display unchanged. A null data throws here,
        // and MessagePresenter catches and prints that. Otherwise the list is cleared, refilled
        // from the parsed JSON array and redrawn; for example, "[]" leaves an empty panel.
        if (!data.isEmpty()) {
            list.clear();
            ArrayList<HisMessage> devList;
            Gson gson = new Gson();
            // The TypeToken keeps the ArrayList<HisMessage> element type, which a plain class
            // literal would lose to erasure, so the elements are HisMessage objects. A JSON null
            // parses to null and leaves the list cleared.
            devList = gson.fromJson(data, new TypeToken<ArrayList<HisMessage>>() {
            }.getType());
            if (devList != null) {
                for (int i = 0; i < devList.size(); i++) {
                    list.add(devList.get(i));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Failures are ignored, and the list keeps its previous contents.
     */
    @Override
    public void getMessageListError(String data) {

    }

    @Override
    public void getMessageListSysSuccess(String data) {
        // Same parse-and-replace as getMessageListSuccess, applied to listsys and Sysadapter.
        if (!data.isEmpty()) {
            listsys.clear();
            ArrayList<HisMessage> devList;
            Gson gson = new Gson();
            devList = gson.fromJson(data, new TypeToken<ArrayList<HisMessage>>() {
            }.getType());
            if (devList != null) {
                for (int i = 0; i < devList.size(); i++) {
                    listsys.add(devList.get(i));
                }
            }
            Sysadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getMessageListSysError(String data) {

    }

    @Override
    public void setHistorySetReadSuccess(String data) {
        // A read mark succeeded, so history is fetched again to pick up the new read state.
        GetListDev(getActivity());
    }

    @Override
    public void setHistorySetReadError(String data) {

    }

    @Override
    public void announcementSetReadSuccess(String data) {
        // Reloads the announcements after a successful read mark.
        GetListDevSys(getActivity());
    }

    @Override
    public void announcementSetReaddError(String data) {

    }

    @Override
    public void childCheckMessage(int position) {
        // position is read from list, so it must come from a row of the history adapter.
        mPresenter.setHistorySetRead(list.get(position).getId(), true);
    }
}
