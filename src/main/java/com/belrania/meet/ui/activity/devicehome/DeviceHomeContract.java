/*
 * Pairs the device home presenter with its view. The Presenter sends ten kinds of device requests
 * keyed by a uuid, and the View receives each result through a matching Success or Error method
 * that carries a String.
 */
package com.belrania.meet.ui.activity.devicehome;

import com.belrania.meet.mvp.BasePresenter;
import com.belrania.meet.mvp.BaseView;

public class DeviceHomeContract {

    interface Presenter extends BasePresenter<DeviceHomeContract.View> {
        void setCleanDevice(String uuid);

        void setlightState(String uuid, int lightState);

        void setCleanMode(String uuid, int cleanMode);

        /**
         * method is the remote method name itself, passed through unchanged by
         * DeviceHomePresenter, so the caller picks which remote call runs.
         */
        void delDevice(String method,String uuid);

        void getUpdate(String uuid);

        void update(String url,String uuid,String versionCode);

        /**
         * getDetailOne and getDetail send the same request in DeviceHomePresenter and differ only
         * in which View callback gets the reply.
         */
        void getDetailOne(String uuid);

        void getDetail(String uuid);

        void reset(String uuid);

        void getRefreshInformation(String uuid);
    }

    /**
     * Every callback gets a String: the raw response on success, or the failure's message, which
     * may be null, on error.
     */
    interface View extends BaseView {
        void setCleanDeviceSuccess(String msg);

        void setCleanDeviceError(String msg);

        void setlightStateSuccess(String msg);

        void setlightStateError(String msg);

        void setCleanModeSuccess(String msg);

        void setCleanModeError(String msg);

        void delSuccess(String msg);

        void delError(String msg);

        void getUpdateSuccess(String msg);

        void getUpdateError(String msg);

        void updateSuccess(String msg);

        void updateError(String msg);

        void getDetailOneSuccessful(String msg);

        void getDetailOneError(String msg);

        void getDetailSuccessful(String msg);

        void getDetailError(String msg);


        void resetSuccess(String msg);

        void resetError(String msg);

        void getRefreshInformationSuccess(String msg);

        void getRefreshInformationError(String msg);
    }

}
