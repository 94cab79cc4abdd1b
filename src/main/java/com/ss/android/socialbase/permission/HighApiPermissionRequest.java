/*
 * Sends a permission request through a headless PermissionRequestFragment attached to the given
 * activity, reusing the one already registered under a fixed tag. The fragment is found or created
 * once, in the constructor. Each request call is then forwarded to it, choosing the entry point
 * that skips the rationale step or the normal one that carries the re-request flag.
 */
package com.ss.android.socialbase.permission;

import android.app.Activity;
import android.app.FragmentManager;

import com.ss.android.socialbase.permission.callback.PermissionCallback;
import com.ss.android.socialbase.permission.callback.PermissionHandler;

public class HighApiPermissionRequest implements PermissionRequest {
    PermissionRequestFragment fragment;

    public HighApiPermissionRequest(Activity activity) {
        this.fragment = getRequestFragment(activity);
    }

    @Override
    public void request(boolean ignoreRationale, boolean reRequest, PermissionCallback callback, Runnable grantedAction, PermissionHandler grantHandler, PermissionHandler rationaleHandler, Runnable deniedAction, String... permissions) {
        if (ignoreRationale) {
            this.fragment.requestIgnoringRationale(callback, grantedAction, grantHandler, rationaleHandler, deniedAction, permissions);
        } else {
            this.fragment.request(reRequest, callback, grantedAction, grantHandler, rationaleHandler, deniedAction, permissions);
        }
    }

    private PermissionRequestFragment getRequestFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Looking up by tag first keeps one fragment per activity across repeated requests.
        PermissionRequestFragment permissionRequestFragment = (PermissionRequestFragment) fragmentManager.findFragmentByTag("HighApiPermissionRequest");
        if (permissionRequestFragment == null) {
            permissionRequestFragment = new PermissionRequestFragment();
            fragmentManager.beginTransaction().add(permissionRequestFragment, "HighApiPermissionRequest").commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before the constructor returns and
            // request can use it.
            fragmentManager.executePendingTransactions();
        }
        return permissionRequestFragment;
    }
}
