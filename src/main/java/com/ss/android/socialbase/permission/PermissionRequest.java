/*
 * Single-method contract for the runtime and pre-runtime request paths, which PermissionRequester
 * chooses between by SDK level and calls with its handlers and actions.
 */
package com.ss.android.socialbase.permission;

import com.ss.android.socialbase.permission.callback.PermissionCallback;
import com.ss.android.socialbase.permission.callback.PermissionHandler;

public interface PermissionRequest {
    void request(boolean ignoreRationale, boolean reRequest, PermissionCallback callback, Runnable grantedAction, PermissionHandler grantHandler, PermissionHandler rationaleHandler, Runnable deniedAction, String... permissions);
}
