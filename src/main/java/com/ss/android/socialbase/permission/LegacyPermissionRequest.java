/*
 * Answers a permission request without showing any prompt. It checks each permission's current
 * grant state and reports all of them as granted when none is missing, otherwise all of them as
 * denied.
 */
package com.ss.android.socialbase.permission;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ss.android.socialbase.permission.callback.PermissionCallback;
import com.ss.android.socialbase.permission.callback.PermissionHandler;

import java.util.ArrayList;
import java.util.List;

public class LegacyPermissionRequest implements PermissionRequest {
    private Context context;

    public LegacyPermissionRequest(Context context) {
        this.context = context;
    }

    @Override
    public void request(boolean ignoreRationale, boolean reRequest, PermissionCallback callback, Runnable grantedAction, PermissionHandler grantHandler, PermissionHandler rationaleHandler, Runnable deniedAction, String... permissions) {
        // With no context or no callback, nothing is reported at all.
        if (this.context != null && callback != null) {
            if (getDeniedPermissions(permissions).isEmpty()) {
                callback.onGranted(permissions);
            } else {
                // A single denied permission makes the callback receive the full list, not only
                // the denied ones.
                callback.onDenied(permissions);
            }
        }
    }

    private List<String> getDeniedPermissions(@NonNull String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.isAllGranted(this.context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
