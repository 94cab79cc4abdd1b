package com.ss.android.socialbase.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Below API 23: a permission is granted when the package declares it, as at install time.
 */
public class LegacyGrantChecker implements GrantChecker {
    @Override
    public boolean hasPermissions(Context context, String... permissions) {
        PackageManager packageManager = context.getPackageManager();
        for (String permission : permissions) {
            if (packageManager.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
