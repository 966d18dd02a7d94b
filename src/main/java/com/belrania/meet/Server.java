/*
 * Holds server endpoints and request method names as static strings; the app and device host and
 * port come from JVM system properties when they are set and otherwise fall back to built-in
 * defaults.
 */
package com.belrania.meet;

public class Server {
    /**
     * Read once when the class loads, so setting the property later has no effect unless the field
     * is reassigned; ports stay strings, for example the default app port is the text "7496".
     */
    public static String appIp = System.getProperty("meet.appIp", "app.vendor.example");
    public static String appPort = System.getProperty("meet.appPort", String.valueOf(7496));
    public static String devIp = System.getProperty("meet.devIp", "203.0.113.10");
    public static String devPort = System.getProperty("meet.devPort", "7494");

    /**
     * update_PASSWORD and UPDATE_PASSWORD differ only by case and host; both end with "auth_key="
     * and need a value appended.
     */
    public static String RESET_PASSWORD = "https://console.platform.example/user/reset-password?hideAppBar=1&hideFooter=1";
    public static String update_PASSWORD = "https://console.platform.example/user/update-password?hideAppBar=1&hideFooter=1&auth_key=";

    public static String UPDATE_PASSWORD = "https://console.vendor.example/user/update-password?hideAppBar=1&hideFooter=1&auth_key=";

    /**
     * Method names follow a Noun.verb pattern; GET_PROPERTY and DEVICE_GETPROPERTY hold the same
     * value, as do SET_PROPERTY and DEVICE_SETPROPERTY.
     */
    public static String USER_RESEND = "User.resend";
    public static String email = "email";                  //邮箱
    public static String prev = "prev";
    public static String USER_LOGIN = "User.login";
    public static String INFO_TREE = "Info.tree";
    public static String GET_PROPERTY = "Device.getProperty";
    public static String SET_PROPERTY = "Device.setProperty";
    public static String DEVICE_ALIIAS = "Device.alias";
    public static String CHAIN_LIST = "Chain.list";
    public static String DEVICE_GETPROPERTIES = "Device.getProperties";
    public static String DEVICE_REMOVE = "Device.remove";
    public static String DEVICE_GETPROPERTY = "Device.getProperty";
    public static String DEVICE_SETPROPERTY = "Device.setProperty";
    public static String FAULT = "fault";                           //故障类型
}
