/*
 * Adds no logic to the base presenter; the step-1 contract declares no calls.
 */
package com.belrania.meet.ui.activity.addwifistep1;

import com.belrania.meet.mvp.BasePresenterImpl;

public class AddWifiStep1Presenter extends BasePresenterImpl<AddWifiStep1Contract.View> implements AddWifiStep1Contract.Presenter {
}
