/*
 * Holds the app's push-message permission name as a string constant.
 */
package com.belrania.meet;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.belrania.meet.permission.JPUSH_MESSAGE";
    }
}
