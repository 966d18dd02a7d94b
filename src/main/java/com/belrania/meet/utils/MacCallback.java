/*
 * Callback that receives a MAC address as raw bytes.
 */
package com.belrania.meet.utils;

public interface MacCallback {
    void getmac(byte[] mac);
}
