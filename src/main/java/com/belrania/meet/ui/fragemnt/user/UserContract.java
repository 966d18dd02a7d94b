package com.belrania.meet.ui.fragemnt.user;

import com.belrania.meet.mvp.BasePresenter;
import com.belrania.meet.mvp.BaseView;

/**
 * The user tab makes no server calls, so both interfaces are empty.
 */
public class UserContract {
    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
