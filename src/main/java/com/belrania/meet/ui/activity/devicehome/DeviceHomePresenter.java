/*
 * Turns each device action into a RequestMsgPackage that names a remote method and a device uuid,
 * then sends it through the MinaClient singleton. The String reply or the failure goes to the
 * matching success or error callback on mView. Every method follows the same path: build the
 * package, call request with String.class as the reply type, then forward the message, or
 * cause.getMessage() on failure. Any exception a view callback throws is printed and swallowed
 * rather than passed back into MinaClient.
 */
package com.belrania.meet.ui.activity.devicehome;

import com.belrania.meet.mina.MinaClient;
import com.belrania.meet.mina.ResponseListener;
import com.belrania.meet.mvp.BasePresenterImpl;
import com.belrania.meet.utils.RequestMsgPackage;

/**
 * Sends device requests for the device home screen and reports the results to the view.
 */
public class DeviceHomePresenter extends BasePresenterImpl<DeviceHomeContract.View> implements DeviceHomeContract.Presenter {

    /**
     * One client from MinaClient.getInstance() is read when the presenter is created and used by
     * every request below.
     */
    MinaClient minaClient = MinaClient.getInstance();

    @Override
    public void setCleanDevice(String uuid) {
        // Only the method name and uuid are sent. The reply string is handed to the view unparsed.
        RequestMsgPackage pkg = new RequestMsgPackage("Meet.clean", uuid);
        minaClient.request(pkg, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String message) {
                // The try block catches anything setCleanDeviceSuccess throws, including a
                // NullPointerException if mView is null. The failure is only logged and does not
                // escape the listener.
                try {
                    mView.setCleanDeviceSuccess(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                try {
                    // Throwable.getMessage() may return null, so setCleanDeviceError can receive
                    // null. A null cause would throw here and be caught below.
                    mView.setCleanDeviceError(cause.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setlightState(String uuid, int lightState) {
        // Light state is written as a generic property: the same Meet.setProperty call as
        // setCleanMode, told apart by the name lightState. The int is sent as given and is not
        // range-checked here.
        RequestMsgPackage pkg = new RequestMsgPackage("Meet.setProperty", uuid, "lightState", lightState);
        minaClient.request(pkg, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String message) {
                try {
                    mView.setlightStateSuccess(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                try {
                    mView.setlightStateError(cause.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setCleanMode(String uuid, int cleanMode) {
        // Same Meet.setProperty request as setlightState, but with the property name cleanMode.
        RequestMsgPackage pkg = new RequestMsgPackage("Meet.setProperty", uuid, "cleanMode", cleanMode);
        minaClient.request(pkg, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String message) {
                try {
                    mView.setCleanModeSuccess(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                try {
                    mView.setCleanModeError(cause.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void delDevice(String method,String uuid) {
        // The remote method name comes from the caller rather than a constant, so this request
        // runs whatever method string is passed.
        RequestMsgPackage pkg = new RequestMsgPackage(method, uuid);
        minaClient.request(pkg, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String message) {
                try {
                    mView.delSuccess(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                try {
                    mView.delError(cause.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getUpdate(String uuid) {
        // Sends Meet.checkVersion with the uuid. The upgrade itself is the separate Meet.upgrade
        // request built in update().
        RequestMsgPackage pkg = new RequestMsgPackage("Meet.checkVersion", uuid);
        minaClient.request(pkg, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String message) {
                try {
                    mView.getUpdateSuccess(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                try {
                    mView.getUpdateError(cause.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void update(String url, String uuid, String versionCode) {
        // Only uuid and versionCode go into this request. The url parameter is not sent.
        RequestMsgPackage pkg = new RequestMsgPackage("Meet.upgrade", uuid, versionCode);
        minaClient.request(pkg, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String message) {
                try {
                    mView.updateSuccess(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                try {
                    mView.updateError(cause.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getDetailOne(String uuid) {
        // Builds the same Meet.detail request as getDetail. Only the callbacks differ,
        // getDetailOneSuccessful and getDetailOneError, so the view can treat the two replies
        // differently.
        RequestMsgPackage pkg = new RequestMsgPackage("Meet.detail", uuid);
        minaClient.request(pkg, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String message) {
                try {
                    mView.getDetailOneSuccessful(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                try {
                    mView.getDetailOneError(cause.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getDetail(String uuid) {
        // Identical request to getDetailOne, but reported through getDetailSuccessful or
        // getDetailError.
        RequestMsgPackage pkg = new RequestMsgPackage("Meet.detail", uuid);
        minaClient.request(pkg, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String message) {
                try {
                    mView.getDetailSuccessful(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                try {
                    mView.getDetailError(cause.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void reset(String uuid) {
        // Sends Meet.reset with only the uuid and reports through resetSuccess or resetError.
        RequestMsgPackage pkg = new RequestMsgPackage("Meet.reset", uuid);
        minaClient.request(pkg, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String message) {
                try {
                    mView.resetSuccess(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                try {
                    mView.resetError(cause.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getRefreshInformation(String uuid) {
        // Sends Meet.refreshInformation. As with the other methods, the reply reaches the view as
        // an unparsed string.
        RequestMsgPackage pkg = new RequestMsgPackage("Meet.refreshInformation", uuid);
        minaClient.request(pkg, String.class, new ResponseListener<String>() {
            @Override
            public void onResponse(String message) {
                try {
                    mView.getRefreshInformationSuccess(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                try {
                    // Failures reach getRefreshInformationError as the cause's message, which may
                    // be null.
                    mView.getRefreshInformationError(cause.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
