/*
 * Gathers the app's shared constants in one interface: numeric result codes with user-facing
 * network messages, a timeout and a buffer size, key strings for device types, stored settings,
 * events and operations, the default server host and port, and web page addresses. Nested
 * interfaces group the keys, so callers write names like Constants.Type.MAC or
 * Constants.Server.port; Url is a plain class whose fields other code reads directly.
 */
package com.belrania.meet;

public interface Constants {

    /**
     * Success is zero and every failure code is negative, so a caller can test the sign before
     * matching a specific code.
     */
    int SUCCESS = 0;                    //发送成功
    int TOKEN_INVALID = -2;             //TOKEN过期,请重新登录
    int CONNECT_FAIL = -500;            //server未连接上
    int TIMEOUT_HANDLE_MSG = -100;      //超时
    int WRITE_ERROR_HANDLE_MSG = -400;  //发送失败
    String RECONNECT_STR = "Connecting network...";
    String NETWORK_NOT_AVAILABLE_STR = "Please check your network!";
    String TIMEOUT_STR = "Network Timeout";
    /**
     * Declared as a long with no unit stated here.
     */
    long TIME_OUT = 10;

    interface Mina {
        int BUFFER_SIZE = 128;
    }

    String DORMAMAC = "DORMAMAC";

    interface Type {
        String MAC = "mac";
        String NAME = "name";
        String DEVICE = "device";
        String TYPE_METER = "METER";
        String TYPE_CAGE = "CAGE";
        String TYPE_LAMP = "LAMP";
        String TYPE_RING = "RING";
        String HUB_STATE = "HUB_STATE";
        String TYPE_ALERT = "ALERT";
        String ADDRESS = "address";
        String PHONE = "phone";
    }

    /**
     * Each value is spelled the same as its field name, case included; changing a value changes
     * the key under which data is stored and read.
     */
    interface SPKey {
        String TOKEN = "TOKEN";
        String PHONE = "PHONE";
        String USER_NAME = "USER_NAME";
        String USER_PASSWORD = "USER_PASSWORD";
        String USER_EMAIL = "USER_EMAIL";
        String address = "address";//地址
        String EMAIL_ACTIVATED = "EMAIL_ACTIVATED";
        String USER_ID = "USER_ID";
        String fFRIST = "fFRIST";//是否第一次进入程序
        String timezone = "timezone";
        String birthday = "birthday";
        String gender = "gender";
    }

    interface EventType {
        String RENAME_DEVICE = "RENAME_DEVICE";
        String RENAME_DEVICE_MANAGER = "RENAME_DEVICE_MANAGER";
        /**
         * Unlike the two values above, this value is lower case, so code comparing event strings
         * must use it exactly as written.
         */
        String ADD_DEVICE = "add_device";
    }

    String appReceiver = "com.kinsmart.smarthome.SMARTHOME_RECEIVER";

    interface Operation {

        String SIGNUP = "SIGNUP";
        String SIGNIN = "SIGNIN";
        String TOKEN = "TOKEN";
        String NEWMAN = "NEWMAN";
        String OLDMAN = "OLDMAN";
        String SETFILE = "SETFILE";
        String RESIGN = "RESIGN";
        String GETFILE = "GETFILE";
    }

    interface Server {
        /**
         * Same host and port as the defaults in Server.appIp and Server.appPort; they are separate
         * literals, so changing one does not change the other.
         */
        String host = "app.vendor.example";
        int port = 7496;
        String DEVICEADD = "Bivar.add";
        String SFSMOKETYPE = "af-eps-cage";
        String SMOKETYPE = "smoke-sersor";
    }

    interface DEV_SPKey {
        String app_shock = "app_shock";
        String app_sound = "app_sound";
    }

    /**
     * All fields but the last four are non-final, so any code can reassign them at runtime.
     * RESET_PASSWORD and UPDATE_PASSWORD are relative paths, and UPDATE_PASSWORD ends with
     * "auth_key=" so a value must be appended to complete the query.
     */
    class Url {
        public static String TERMS = "https://www.vendor-uk.example/terms-of-use";
        public static String PRIVACY_POLICY = "http://www.vendor.example/privacy-policy";
        public static String ABOUT_BELRANIA = "https://www.vendor-uk.example/about";
        public static String CONTACT_US = "https://www.vendor-uk.example/support";
        public static String SHOPPING_MAIL = "http://www.vendor.example/";
        public static String USER_AGREEMENT = "http://www.vendor-cn.example/app.asp";
        public static String MANUALS = "http://www.vendor.example/operating-manuals";
        public static String SUPPORT_BELRANIA = "http://www.vendor.example/support";
        public static String DEVICE_CHECK = "https://www.vendor-uk.example/manual";
        /**
         * DEVICE_FAIL holds the same address as DEVICE_CHECK.
         */
        public static String DEVICE_FAIL = "https://www.vendor-uk.example/manual";
        public static String HUB_FAIL = "https://www.vendor-uk.example/terms-of-use";
        public static String HUB_RESET = "https://www.vendor-uk.example/hub-not-powered-up-or-not-flashing";
        public static String HUB_TIME_OUT = "https://www.vendor-uk.example/hub-fail-to-connect-to-phone";
        public static final String FACEBOOK_BELRANIA = "https://www.facebook.com/ExampleVendor";
        public static final String TWITTER_BELRANIA = "https://twitter.com/ExampleVendor/media";
        public static final String RESET_PASSWORD = "user/reset-password?hideAppBar=1&hideFooter=1";
        public static final String UPDATE_PASSWORD = "user/update-password?hideAppBar=1&hideFooter=1&auth_key=";
    }
}
