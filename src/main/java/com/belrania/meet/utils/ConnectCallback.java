/*
 * Callback that receives a Socket from a connection step.
 */
package com.belrania.meet.utils;

import java.net.Socket;

public interface ConnectCallback {
    void isConnect(Socket socket);
}
