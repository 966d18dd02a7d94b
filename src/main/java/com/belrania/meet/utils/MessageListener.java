/*
 * Callback that receives the int position of a message row.
 */
package com.belrania.meet.utils;

public interface MessageListener {
    void childCheckMessage(int position);
}
