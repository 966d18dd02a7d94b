package com.belrania.meet.ui.activity.addwifistep5;

import com.belrania.meet.mvp.BasePresenter;
import com.belrania.meet.mvp.BaseView;

/**
 * Both interfaces are empty: the step-5 screen declares no view callbacks and no presenter calls.
 */
public class AddWifiStep5Contract {

  interface View extends BaseView {

  }

  interface Presenter extends BasePresenter<View> {

  }
}
