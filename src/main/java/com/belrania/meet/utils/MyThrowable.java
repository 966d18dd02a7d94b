package com.belrania.meet.utils;

/**
 * A failed reply: the server's status and its error text, which getMessage() returns.
 */
public class MyThrowable extends Exception {
    private final int status;

    public MyThrowable(int status, String msg) {
        super(msg);
        this.status = status;
    }
}
