package com.belrania.meet.ui.fragemnt.user;

import com.belrania.meet.mvp.BasePresenterImpl;

/**
 * Adds no logic; exists only to satisfy the MVP base fragment.
 */
public class UserPresenter extends BasePresenterImpl<UserContract.View> implements UserContract.Presenter {
}
