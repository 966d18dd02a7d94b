/*
 * Keeps the agreement screen's view through the base class and adds no calls.
 */
package com.belrania.meet.ui.activity.userprotocol;

import com.belrania.meet.mvp.BasePresenterImpl;

public class UserProtocolPresenter extends BasePresenterImpl<UserProtocolContract.View> implements UserProtocolContract.Presenter {
}
