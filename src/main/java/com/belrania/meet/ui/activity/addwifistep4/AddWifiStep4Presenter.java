/*
 * Presenter for step four with no behaviour beyond what the base presenter implementation
 * provides.
 */
package com.belrania.meet.ui.activity.addwifistep4;

import com.belrania.meet.mvp.BasePresenterImpl;

public class AddWifiStep4Presenter extends BasePresenterImpl<AddWifiStep4Contract.View>
    implements AddWifiStep4Contract.Presenter {

}
