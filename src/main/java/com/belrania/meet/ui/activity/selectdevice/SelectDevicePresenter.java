/*
 * Holds only the base view reference; the device choice is handled in the screen.
 */
package com.belrania.meet.ui.activity.selectdevice;

import com.belrania.meet.mvp.BasePresenterImpl;

public class SelectDevicePresenter extends BasePresenterImpl<SelectDeviceContract.View> implements SelectDeviceContract.Presenter {
}
