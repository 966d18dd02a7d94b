/*
 * Callback that receives the position of a list entry as an int.
 */
package com.belrania.meet.utils;

public interface OnAdressListener {
    void childCheck(int position);
}
