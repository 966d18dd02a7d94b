package com.belrania.meet.ui.activity.setname;

import com.belrania.meet.mvp.BasePresenter;
import com.belrania.meet.mvp.BaseView;

/**
 * Renaming a device: one request, with a Success and an Error callback on the view.
 */
public class SetNameContract {

    interface Presenter extends BasePresenter<View> {
        void setName(String uuid, String name);
    }

    /**
     * Success receives the response string; Error receives the failure's message, which can be
     * null.
     */
    interface View extends BaseView {
        void setNameSuccess(String msg);

        void setNameError(String msg);
    }
}
