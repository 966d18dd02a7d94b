/*
 * Declares an empty view and presenter contract for step four: neither side adds any methods.
 */
package com.belrania.meet.ui.activity.addwifistep4;

import com.belrania.meet.mvp.BasePresenter;
import com.belrania.meet.mvp.BaseView;

public class AddWifiStep4Contract {

  interface View extends BaseView {

  }

  interface Presenter extends BasePresenter<View> {

  }
}
