/*
 * Answers whether an activity holds every listed permission. A null activity counts as not
 * granted, and below API 23 every permission counts as granted because grants are made at install
 * time.
 */
package com.ss.android.socialbase.permission.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Grant checks against an activity.
 */
public class ActivityPermissionUtils {
    public static boolean isGranted(Activity activity, String... permissions) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty permission list never enters the loop, so it comes back true.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
