package com.belrania.meet.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {

    /** True when location by GPS or by network is on. */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
