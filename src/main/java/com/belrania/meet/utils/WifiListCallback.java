/*
 * Receives a list of WifiInfo networks together with a raw mac byte array.
 */
package com.belrania.meet.utils;

import java.util.ArrayList;

public interface WifiListCallback {
    void getWifiList(ArrayList<WifiInfo> wifiInfo, byte[] mac);
}
