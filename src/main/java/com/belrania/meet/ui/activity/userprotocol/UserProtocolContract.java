package com.belrania.meet.ui.activity.userprotocol;

import com.belrania.meet.mvp.BasePresenter;
import com.belrania.meet.mvp.BaseView;

/**
 * The agreement screen needs no calls between view and presenter beyond the base MVP types.
 */
public class UserProtocolContract {
    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
