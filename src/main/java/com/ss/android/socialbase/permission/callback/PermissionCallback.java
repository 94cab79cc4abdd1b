package com.ss.android.socialbase.permission.callback;

/**
 * The outcome of a permission request.
 */
public interface PermissionCallback {
    void onGranted(String... permissions);

    void onDenied(String... permissions);
}
