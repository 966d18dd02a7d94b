package com.belrania.meet.utils;

/**
 * One Wi-Fi network the hub reports: its name, password type and the raw SSID bytes.
 */
public class WifiInfo {
    private String name;
    private String passwordType;
    private byte[] ssid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPasswordType(String passwordType) {
        this.passwordType = passwordType;
    }

    public void setSsid(byte[] ssid) {
        this.ssid = ssid;
    }
}
