package com.ss.android.socialbase.permission.checker;

import android.content.Context;

/**
 * Tells whether every given permission is granted.
 */
public interface GrantChecker {
    boolean hasPermissions(Context context, String... permissions);
}
