/*
 * Fragment counterpart of MVPBaseActivity: onCreate builds the presenter with the same reflective
 * lookup (index 1) and attaches this fragment, and onDestroy detaches it.
 */
package com.belrania.meet.mvp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Creates and attaches the presenter in onCreate; the subclass binds its views in onCreateView
 * and calls initView itself.
 */
public abstract class MVPBaseFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends Fragment implements BaseView {
    public T mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = MVPBaseActivity.getInstance(this, 1);
        mPresenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    public abstract void initView();

    /**
     * getActivity is null while the fragment is not attached, so both this and openActivity need
     * an attached fragment.
     */
    public Activity getAct() {
        return getActivity();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
