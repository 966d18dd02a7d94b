/*
 * Marker type for screens; it declares no methods of its own.
 */
package com.belrania.meet.mvp;

public interface BaseView {
}
