/*
 * Checks and requests runtime permissions for the chooser. The check looks at write storage alone,
 * while the request asks for every entry of requiredPermissions through the socialbase
 * PermissionRequester. Both methods first offer the call to PatchProxy, and when a patch is
 * installed on redirect its result replaces the body.
 */
package com.ss.android.huimai.pm_chooser.impl.a;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.permission.PermissionRequester;
import com.ss.android.socialbase.permission.PermissionUtils;
import com.ss.android.socialbase.permission.callback.PermissionCallback;

public class StoragePermissionHelper {


    public static ChangeQuickRedirect redirect;
    /**
     * Holds both write storage and camera, so requestPermissions asks for the two together.
     */
    public static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Tests write storage only, so a true result here says nothing about camera access.
     */
    public static boolean hasWriteStoragePermission(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, redirect, true, 2733, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, redirect, true, 2733, new Class[]{Context.class}, Boolean.TYPE);
        }
        return PermissionUtils.isAllGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, callback}, null, redirect, true, 2734, new Class[]{Activity.class, PermissionCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, null, redirect, true, 2734, new Class[]{Activity.class, PermissionCallback.class}, Void.TYPE);
        } else {
            PermissionRequester
                    .create(activity)
                    .requestPermissions(callback, requiredPermissions);
        }
    }

}
