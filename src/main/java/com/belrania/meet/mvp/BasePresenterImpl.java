package com.belrania.meet.mvp;

/**
 * mView is set while the screen is alive and null after it is destroyed.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {
    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
