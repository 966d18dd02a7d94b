/*
 * Hosts the three-tab home screen and keeps the app's socket login alive. Tab taps call
 * setChioceItem, which hides every tab fragment and then shows or adds the chosen one in one
 * transaction. Events from the EventBus either send a token login straight through MinaClient or
 * go through login(), which checks the network and then hands off to the presenter or reconnects
 * on a new thread. A static flag with a delayed Handler message makes back exit only on a second
 * press within two seconds.
 */
package com.belrania.meet.ui.activity.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrania.meet.R;
import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.mina.ResponseListener;
import com.belrania.meet.mvp.MVPBaseActivity;
import com.belrania.meet.ui.fragemnt.home.HomeFragment;
import com.belrania.meet.ui.fragemnt.message.MessageFragment;
import com.belrania.meet.ui.fragemnt.user.UserFragment;
import com.belrania.meet.utils.MyEvent;
import com.belrania.meet.utils.RequestMsgPackage;
import com.belrania.meet.utils.SPUtils;
import com.belrania.meet.utils.StyleableToastShow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页
 */
public class HomeActivity extends MVPBaseActivity<HomeContract.View, HomePresenter> implements HomeContract.View, View.OnClickListener {

  @BindView(R.id.iv_icon)
  ImageView ivIcon;
  @BindView(R.id.rl_head_back)
  RelativeLayout rlHeadBack;
  @BindView(R.id.tv_head_title)
  TextView tvHeadTitle;
  @BindView(R.id.iv_head_state)
  ImageView ivHeadState;
  @BindView(R.id.rl_setting)
  RelativeLayout rlSetting;
  @BindView(R.id.content)
  FrameLayout content;
  @BindView(R.id.rl_home)
  RelativeLayout rlHome;
  @BindView(R.id.rl_message)
  RelativeLayout rlMessage;
  @BindView(R.id.rl_user)
  RelativeLayout rlUser;
  /**
   * Created in initView; holds the saved TOKEN that each login path reads.
   */
  SPUtils spUtils;
  private FragmentManager fragmentManager;
  /**
   * Each tab fragment stays null until its tab is first shown or it is found by tag after
   * re-creation.
   */
  private MessageFragment messageFragment;
  private UserFragment userFragment;
  private HomeFragment homeFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Binding has to happen before initView, because setChioceItem(0) at once marks rlHome as
    // selected.
    ButterKnife.bind(this);
    initView();
  }

  @Override
  public void initView() {
    spUtils = new SPUtils(this);
    //注册事件
    EventBus.getDefault().register(this);
    fragmentManager = getSupportFragmentManager();
    // A re-created screen gets its tab fragments back from the manager, so they are found by tag.
    homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
    messageFragment = (MessageFragment) fragmentManager.findFragmentByTag("message");
    userFragment = (UserFragment) fragmentManager.findFragmentByTag("user");
    // Opens on the home tab. The "home", "message" and "user" tags added here match the ones
    // looked up above.
    setChioceItem(0);
  }

  /**
   * Both "reLogin" and "welcome app" send User.loginByToken straight to the client with empty
   * listeners, so loginOk and loginError are not reached from this path. "push_jiguang" goes
   * through login() and its network and connection checks, and "push_false_jiguang" does nothing.
   */
  @Subscribe
  public void notifyView(MyEvent event) {
    //监听登录失败事件
    if ("reLogin".equals(event.getType())||"welcome app".equals(event.getType())) {
      String token = spUtils.getString("TOKEN");
      RequestMsgPackage rmp = new RequestMsgPackage("User.loginByToken",token);
      MinaClient.getInstance().request(rmp, String.class, new ResponseListener<String>() {
        @Override
        public void onResponse(String result) {}
        @Override
        public void onFailure(Throwable exception) {}
      });

    }else if("push_jiguang".equals(event.getType())){
      login(this, spUtils.getString("TOKEN"));
    }else if ("push_false_jiguang".equals(event.getType())){
    }

  }

  /**
   * Index 0, 1 and 2 pick home, message and user. For example, tapping message while home is
   * showing clears all selections, hides home, then adds a new MessageFragment tagged "message",
   * or shows the existing one. Any other index commits with every fragment hidden and no tab
   * selected.
   */
  public void setChioceItem(int index) {
    //每次选中之前先清楚掉上次的选中状态
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    clearChioce();
    //隐藏所有Fragment
    hideFragments(fragmentTransaction);
    switch (index) {
      case 0:
        rlHome.setSelected(true);
        if (homeFragment == null) {
          homeFragment = new HomeFragment();
          fragmentTransaction.add(R.id.content, homeFragment, "home");
        } else {
          //如果不为空，就先显示出来
          fragmentTransaction.show(homeFragment);
        }
        break;
      case 1:
        rlMessage.setSelected(true);
        if (messageFragment == null) {
          messageFragment = new MessageFragment();
          fragmentTransaction.add(R.id.content, messageFragment, "message");
        } else {
          fragmentTransaction.show(messageFragment);
        }
        break;
      case 2:
        rlUser.setSelected(true);
        if (userFragment == null) {
          userFragment = new UserFragment();
          fragmentTransaction.add(R.id.content, userFragment, "user");
        } else {
          fragmentTransaction.show(userFragment);
        }
        break;
      default:
        break;
    }
    fragmentTransaction.commit();
  }

  //清除掉所有的选中状态。
  public void clearChioce() {
    rlMessage.setSelected(false);
    rlHome.setSelected(false);
    rlUser.setSelected(false);
  }

  //隐藏Fragment
  private void hideFragments(FragmentTransaction ft) {
    // Only fragments that exist are hidden; a null one has never been added, so it has nothing to
    // hide.
    if (homeFragment != null) {
      ft.hide(homeFragment);
    }
    if (messageFragment != null) {
      ft.hide(messageFragment);
    }
    if (userFragment != null) {
      ft.hide(userFragment);
    }
  }

  @OnClick({R.id.rl_home, R.id.rl_message, R.id.rl_user})
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_home:
        setChioceItem(0);
        break;
      case R.id.rl_message:
        setChioceItem(1);
        break;
      case R.id.rl_user:
        setChioceItem(2);
        break;
      default:
        break;
    }
  }

  /**
   * Unregisters what initView registered, so the bus stops delivering events to an activity that
   * is gone.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    //销毁事件
    EventBus.getDefault().unregister(this);
  }

  // *****************************************双击退出app******************************************//
  private static boolean isExit = false;
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back never reaches the superclass. exit() decides instead, so one press only shows the
    // toast.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exit();
      return false;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }
  /**
   * The only message sent is the delayed 0 from exit(), and it clears the flag when the two-second
   * window ends.
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      isExit = false;
    }
  };
  /**
   * Press back at 0 ms: the flag is set and a toast shows. Press again at 1500 ms: the process
   * exits. If the second press comes at 2500 ms, the handler has already cleared the flag, so the
   * toast shows again.
   */
  private void exit() {
    if (!isExit) {
      isExit = true;
      Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
      mHandler.sendEmptyMessageDelayed(0, 2000);
    } else {
      System.exit(0);
    }
  }

  @Override
  public void loginOk(String s) {}

  @Override
  public void loginError(String exception) {}

  /**
   * With a network and a live connection, the token login goes through the presenter. With a
   * network but no connection, it reconnects on a new thread and sends an Info.tree request, not a
   * login. With no network, it only shows the error toast.
   */
  public void login(Context mActivity, String token) {
    MinaClient minaclient = MinaClient.getInstance();
    boolean suc = minaclient.isConnected();
    if (isNetworkAvailable(mActivity)) {
      if (suc) {//没断
        Log.e("dskdsndsk","没断");
        mPresenter.LoginToken(token);
      } else { //断开
        Log.e("dskdsndsk","断了");
        // A separate thread keeps disconnect and connect off the UI thread. Any exception is
        // swallowed, so a failed reconnect leaves no trace.
        new Thread(new Runnable() {
          @Override
          public void run() {
            try {
              Log.e("sdksns", "-s--");
              MinaClient client = MinaClient.getInstance();
              MinaClient.disCon();
              MinaClient.isConnected();
              MinaClient.connect();
              // The request is only sent after connect() has left the client connected.
              if (MinaClient.isConnected()) {
                RequestMsgPackage requestMsgPackage = new RequestMsgPackage("Info.tree");
                client.request(requestMsgPackage, String.class, new ResponseListener<String>() {
                  @Override
                  public void onResponse(String message) {
                  }

                  @Override
                  public void onFailure(Throwable exception) {
                  }
                });
              }
            } catch (Exception e) {
            }

          }
        }).start();
      }
    } else {
      StyleableToastShow.StyleableToast(HomeActivity.this, getResources().getString(R.string.int_error), "error");
    }
  }

  //Determine the network connection status
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
    if (cm != null){
      NetworkInfo info = cm.getActiveNetworkInfo();
      if (info != null && info.isConnected()) {
        if (info.getState() == NetworkInfo.State.CONNECTED) {
          return true;
        }
      }
    }
    return false;
  }
}
