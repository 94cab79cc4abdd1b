/*
 * Requests the permissions in requiredPermissions, which holds only READ_PHONE_STATE, through a
 * single eagerly created instance. requestPermissions and requestPermissionsIfNeeded both lead to
 * doRequestPermissions. Unless force is true, that method returns early when
 * hasRequestedInitialPermissions is true. Otherwise it passes true for
 * HAS_REQUEST_INITIAL_PERMISSIONS to SharedPrefHelper, starts the call chain on h, and relays the
 * results to the caller's callback. Every method except getInstance first lets PatchProxy take the
 * call.
 */
package com.evsaria.android.uikit.permission;

import android.Manifest;
import android.app.Activity;

import com.bytedance.ies.utility.SharedPrefHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.permission.b.c;
import com.ss.android.socialbase.permission.h;

public class PermissionHelper {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Created when the class is initialized, so getInstance never returns null and needs no
     * locking.
     */
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    /**
     * Used by requestPermissionsIfNeeded; doRequestPermissions also accepts any other list.
     */
    public static final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private PermissionHelper() {

    }

    public boolean hasRequestedInitialPermissions(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, 4870, new Class[]{Activity.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, 4870, new Class[]{Activity.class}, Boolean.TYPE);
        }
        // The result is what SharedPrefHelper returns for HAS_REQUEST_INITIAL_PERMISSIONS, with
        // false as the second argument; doRequestPermissions passes true for the same key.
        return SharedPrefHelper.a(activity).a("HAS_REQUEST_INITIAL_PERMISSIONS", false);
    }

    public void requestPermissions(Activity activity, c callback) {
        if (PatchProxy.isSupport(new Object[]{activity, callback}, this, patchRedirect, false, 4872, new Class[]{Activity.class, c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, this, patchRedirect, false, 4872, new Class[]{Activity.class, c.class}, Void.TYPE);
            return;
        }
        // Same as requestPermissionsIfNeeded with force false, so it does nothing once
        // hasRequestedInitialPermissions returns true.
        requestPermissionsIfNeeded(activity, false, callback);
    }

    public void requestPermissionsIfNeeded(Activity activity, boolean force, c callback) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(force ? (byte) 1 : (byte) 0), callback}, this, patchRedirect, false, 4873, new Class[]{Activity.class, Boolean.TYPE, c.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(force ? (byte) 1 : (byte) 0), callback}, this, patchRedirect, false, 4873, new Class[]{Activity.class, Boolean.TYPE, c.class}, Void.TYPE);
            return;
        }
        doRequestPermissions(activity, force, callback, requiredPermissions);
    }

    public void doRequestPermissions(Activity activity, boolean force, c callback, String... permissions) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(force ? (byte) 1 : (byte) 0), callback, permissions}, this, patchRedirect, false, 4874, new Class[]{Activity.class, Boolean.TYPE, c.class, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(force ? (byte) 1 : (byte) 0), callback, permissions}, this, patchRedirect, false, 4874, new Class[]{Activity.class, Boolean.TYPE, c.class, String[].class}, Void.TYPE);
            return;
        }
        // Example: with force false, a first call passes this check and passes true for the key; a
        // later call returns here if hasRequestedInitialPermissions then reports true, and
        // callback is never called. With force true the check is skipped every time.
        if (!force) {
            if (hasRequestedInitialPermissions(activity)) {
                return;
            }
        }
        // True is handed over before the request starts, not after its outcome.
        SharedPrefHelper.a(activity).b("HAS_REQUEST_INITIAL_PERMISSIONS", true);
        // The anonymous c only relays: each of its two methods passes the permissions array to the
        // method of the same name on callback, and a null callback is allowed.
        h.a(activity).a(new h.c()).a(new c() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void a(String... permissions) {
                if (PatchProxy.isSupport(new Object[]{permissions}, this, redirect, false, 4875, new Class[]{String[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{permissions}, this, redirect, false, 4875, new Class[]{String[].class}, Void.TYPE);
                    return;
                }
                if (callback != null) callback.a(permissions);
            }

            @Override
            public void b(String... permissions) {
                if (PatchProxy.isSupport(new Object[]{permissions}, this, redirect, false, 4876, new Class[]{String[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{permissions}, this, redirect, false, 4876, new Class[]{String[].class}, Void.TYPE);
                    return;
                }
                if (callback != null) callback.b(permissions);
            }
        }, permissions);
    }
}
