/*
 * Keeps a process-wide list of requests waiting on permissions. When a set of newly granted
 * permissions arrives, every waiting request whose own permissions all appear in that set is
 * completed by calling its callback with its permissions as granted. Completed requests are
 * removed only after the scan, under a lock on the list.
 */
package com.ss.android.socialbase.permission;

import android.text.TextUtils;

import com.ss.android.socialbase.permission.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class PendingRequestManager {
    /**
     * The field is volatile so that the double-checked lazy creation in getInstance hands other
     * threads a fully built instance.
     */
    private static volatile PendingRequestManager instance;
    private List<PendingRequest> pendingRequests = new ArrayList<>();

    private class PendingRequest {
        private PermissionCallback callback;
        private String[] permissions;

        public void invokeCallback() {
            if (this.callback != null) {
                this.callback.onGranted(this.permissions);
            }
        }

        /**
         * A null or empty array on either side counts as not satisfied. Blank entries in this
         * request's own list are skipped, so a request listing only blank names is satisfied by
         * any non-empty grant set.
         */
        public boolean hasAllPermissions(String... granted) {
            if (granted == null || granted.length == 0 || this.permissions == null || this.permissions.length == 0) {
                return false;
            }
            for (int i = 0; i < this.permissions.length; i++) {
                String permission = this.permissions[i];
                if (!TextUtils.isEmpty(permission)) {
                    boolean found = false;
                    for (String grantedPermission : granted) {
                        if (TextUtils.isEmpty(grantedPermission)) {
                            continue;
                        } else if (permission.equals(grantedPermission)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    private PendingRequestManager() {
    }

    public static PendingRequestManager getInstance() {
        if (instance == null) {
            synchronized (PendingRequestManager.class) {
                if (instance == null) {
                    instance = new PendingRequestManager();
                }
            }
        }
        return instance;
    }

    public void dispatchResults(String[] permissions) {
        if (permissions != null && permissions.length != 0) {
            if (this.pendingRequests.size() > 0) {
                // Matches are collected and removed after the loop so the list is not changed
                // while it is being indexed.
                List<PendingRequest> finished = new ArrayList<>();
                for (int i = 0; i < this.pendingRequests.size(); i++) {
                    PendingRequest request = this.pendingRequests.get(i);
                    // A request for CAMERA and RECORD_AUDIO completes on a dispatch of CAMERA,
                    // RECORD_AUDIO and READ_SMS, but stays pending on CAMERA alone.
                    if (request != null && request.hasAllPermissions(permissions)) {
                        request.invokeCallback();
                        finished.add(request);
                    }
                }
                if (finished != null && finished.size() > 0) {
                    synchronized (this.pendingRequests) {
                        for (PendingRequest request : finished) {
                            this.pendingRequests.remove(request);
                        }
                    }
                }
            }
        }
    }
}
