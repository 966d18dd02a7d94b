/*
 * Callbacks for one request: the converted reply, or a failure.
 */
package com.belrania.meet.mina;

public interface ResponseListener<T>  {
    void onResponse(T response);
    void onFailure(Throwable msg);
}
