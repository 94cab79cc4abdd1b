package com.ss.android.socialbase.permission.callback;

import android.app.Activity;

/**
 * Decides, before the system asks, whether a request goes on (action.proceed()) or is given up
 * (action.cancel()); permissions are the ones it is about, otherPermissions the rest still denied.
 */
public interface PermissionHandler {
    void handle(Activity activity, RequestAction action, String[] permissions, String[] otherPermissions);
}
