/*
 * Permission request outcomes; the last two receive the denied permissions' names.
 */
package com.belrania.meet.utils;

import java.util.List;

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermissions);

    void onShouldShowRationale(List<String> deniedPermissions);
}
