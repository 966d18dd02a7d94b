/*
 * Adds no logic; it only keeps the step-5 view between attach and detach.
 */
package com.belrania.meet.ui.activity.addwifistep5;

import com.belrania.meet.mvp.BasePresenterImpl;

public class AddWifiStep5Presenter extends BasePresenterImpl<AddWifiStep5Contract.View>
    implements AddWifiStep5Contract.Presenter {

}
