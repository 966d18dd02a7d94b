/*
 * Callback that receives the int position of a system message row.
 */
package com.belrania.meet.utils;

public interface SysMessageListener {
    void childCheck(int position);
}
