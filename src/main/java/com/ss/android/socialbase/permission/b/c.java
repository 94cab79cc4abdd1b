package com.ss.android.socialbase.permission.b;

import com.ss.android.socialbase.permission.callback.PermissionCallback;

/**
 * The permission callback under its short names: a(...) for the granted permissions, b(...) for
 * the denied ones.
 */
public abstract class c implements PermissionCallback {
    public abstract void a(String... permissions);

    public abstract void b(String... permissions);

    @Override
    public void onGranted(String... permissions) {
        a(permissions);
    }

    @Override
    public void onDenied(String... permissions) {
        b(permissions);
    }
}
