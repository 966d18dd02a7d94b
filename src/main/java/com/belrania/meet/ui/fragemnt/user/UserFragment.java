/*
 * Renders the user tab. After the activity is created, it shows a display name read from saved
 * preferences. Its three rows open the agreement screen, open the about page in a web view, or log
 * out. ButterKnife binds the views in onCreateView and releases them in onDestroyView. initView
 * runs after binding, so tvUserName is set by then; it also creates the SPUtils that the log-out
 * case uses later.
 */
package com.belrania.meet.ui.fragemnt.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrania.meet.Constants;
import com.belrania.meet.R;
import com.belrania.meet.mvp.MVPBaseFragment;
import com.belrania.meet.ui.activity.relogin.ReLoginActivity;
import com.belrania.meet.ui.activity.userprotocol.UserProtocolActivity;
import com.belrania.meet.ui.activity.webview.WebViewActivity;
import com.belrania.meet.utils.SPUtils;
import com.belrania.meet.utils.ViewTools;

/**
 * User tab: shows who is logged in, opens the user agreement and the "about" page, and logs out.
 */
public class UserFragment extends MVPBaseFragment<UserContract.View, UserPresenter> implements UserContract.View, View.OnClickListener {

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.rl_user_protocol)
    RelativeLayout rlUserProtocol;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_logout)
    RelativeLayout rlLogout;

    /**
     * Kept from onCreateView so that onDestroyView can release the same bindings.
     */
    Unbinder unbinder;
    /**
     * Set in initView and read again by the log-out case of onClick.
     */
    private SPUtils spUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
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
        // The server's full name when it gave one, else the email, else the phone.
        String name = spUtils.getString("USER_NAME");
        if (TextUtils.isEmpty(name)) {
            name = spUtils.getString("USER_EMAIL");
        }
        if (TextUtils.isEmpty(name)) {
            name = spUtils.getString("PHONE");
        }
        // When all three keys are empty, the phone value is shown as read, null included.
        ViewTools.setTextViewText(tvUserName, name);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    @OnClick({R.id.rl_user_protocol, R.id.rl_about, R.id.rl_logout})
    public void onClick(View v) {
        // Only the three bound rows route here; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.rl_user_protocol:
                openActivity(UserProtocolActivity.class);
                break;
            case R.id.rl_about:
                Intent intent = new Intent(getAct(), WebViewActivity.class);
                intent.putExtra("URL", Constants.Url.ABOUT_BELRANIA);
                // The title goes as the string resource id, an int, not as resolved text.
                intent.putExtra("TITLE", R.string.user_about);
                startActivity(intent);
                break;
            case R.id.rl_logout:
                // Without a token the re-login screen waits for a password login.
                spUtils.putString("TOKEN", "");
                openActivity(ReLoginActivity.class);
                // Finishing the host activity removes the tab from the back stack, so Back from
                // the re-login screen does not return to it.
                getAct().finish();
                break;
        }
    }
}
