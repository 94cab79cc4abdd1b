package com.ss.android.socialbase.permission;

import android.app.Activity;

import com.ss.android.socialbase.permission.callback.PermissionCallback;
import com.ss.android.socialbase.permission.callback.PermissionHandler;

/**
 * PermissionRequester under its short names: h.a(activity) the builder, whose a(handler) sets the
 * rationale handler and a(callback, permissions) sends the request; h.c gives up a request that
 * would need a rationale, without a dialog.
 */
public class h extends PermissionRequester {

    public static a a(Activity activity) {
        return new a(activity);
    }

    public static class a extends PermissionRequestBuilder {
        public a(Activity activity) {
            super(activity);
        }

        public a a(PermissionHandler handler) {
            setRationaleCallback(handler);
            return this;
        }

        public void a(PermissionCallback callback, String... permissions) {
            requestPermissions(callback, permissions);
        }
    }

    public static class c extends DenyCallback {
    }
}
