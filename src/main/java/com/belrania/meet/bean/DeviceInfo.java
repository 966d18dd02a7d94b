/*
 * Read-only holder for one device's details, filled by direct field access since it has no
 * setters. Unlike DevList it carries resetTime and isCleaning but no mac or counters.
 */
package com.belrania.meet.bean;

/**
 * The Meet.detail reply. resetTime is ISO-8601 UTC; the state flags are strings as in DevList.
 */
public class DeviceInfo {

    private String resetTime;
    private String alias;
    private boolean online;
    private String cleanMode;
    private String ssid;
    private String version;
    private String lightState;
    /**
     * An int, so an unset weight reads as 0 rather than null.
     */
    private int weight;
    private String wifiName;
    private String isFull;
    private boolean isCleaning;

    public String getResetTime() {
        return resetTime;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isOnline() {
        return online;
    }

    public String getCleanMode() {
        return cleanMode;
    }

    public String getSsid() {
        return ssid;
    }

    public String getVersion() {
        return version;
    }

    public String getLightState() {
        return lightState;
    }

    public int getWeight() {
        return weight;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getIsFull() {
        return isFull;
    }

    /**
     * Returns false both when the device is idle and when the field was never set.
     */
    public boolean isIsCleaning() {
        return isCleaning;
    }
}
