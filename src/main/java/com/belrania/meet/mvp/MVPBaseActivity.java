/*
 * Base screen for each MVP pair. onCreate builds the presenter by reflection from the subclass's
 * type arguments and attaches this screen as its view. onDestroy detaches it again, so a presenter
 * reply that arrives after destroy finds a null view.
 */
package com.belrania.meet.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.lang.reflect.ParameterizedType;

/**
 * Creates the presenter named by the second type argument and attaches this screen to it before
 * the subclass's own onCreate goes on (setContentView, ButterKnife.bind, initView).
 */
public abstract class MVPBaseActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends AppCompatActivity implements BaseView {
    public T mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 1 picks T out of <V, T>. This works only when the concrete activity extends
        // MVPBaseActivity directly with real type arguments; otherwise the cast to
        // ParameterizedType fails.
        mPresenter = getInstance(this, 1);
        mPresenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    public abstract void initView();

    public Context getContext() {
        return this;
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @SuppressWarnings("unchecked")
    static <T> T getInstance(Object o, int i) {
        try {
            Class<T> cls = (Class<T>) ((ParameterizedType) o.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[i];
            return cls.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
