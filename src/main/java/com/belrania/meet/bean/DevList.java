/*
 * Read-only holder for one device's state. There are no setters or constructor, so whatever fills
 * it must set the private fields directly.
 */
package com.belrania.meet.bean;

/**
 * One device of the Meet.tree list. The state flags are strings ("0" is off/empty), as in
 * DeviceItem.
 */
public class DevList {

    private String alias;
    /**
     * A plain boolean, so an unset value reads as false, the same as offline.
     */
    private boolean online;
    private String cleanMode;
    private String ssid;
    private String version;
    private String lightState;
    /**
     * An int, so an unset weight reads as 0, while the string flags read as null.
     */
    private int weight;
    private String isFull;
    private String wifiName;
    private String mac;
    private String lastShitTime;
    /**
     * Also an int: a missing count reads as 0.
     */
    private int shitNumber;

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

    public String getIsFull() {
        return isFull;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getMac() {
        return mac;
    }

    public String getLastShitTime() {
        return lastShitTime;
    }

    public int getShitNumber() {
        return shitNumber;
    }
}
