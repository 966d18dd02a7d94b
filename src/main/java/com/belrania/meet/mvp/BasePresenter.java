/*
 * Contract every presenter keeps: take a view, later drop it.
 */
package com.belrania.meet.mvp;

public interface BasePresenter<V extends BaseView> {
    void attachView(V view);

    void detachView();
}
