/*
 * Tracks each permission request from request or requestIgnoringRationale, through an optional
 * handler and the system dialog, to a single outcome. finish reports that outcome to the request's
 * callback and then runs its granted or denied Runnable. Requests waiting on the system are kept
 * by request code in this fragment instance's own map, so a result is matched only to requests
 * this instance sent.
 */
package com.ss.android.socialbase.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import com.ss.android.socialbase.permission.callback.PermissionCallback;
import com.ss.android.socialbase.permission.callback.PermissionHandler;
import com.ss.android.socialbase.permission.callback.RequestAction;

import java.util.ArrayList;
import java.util.List;

/**
 * A view-less fragment through which HighApiPermissionRequest asks the system for permissions and
 * receives the answer. Permissions already granted are reported at once. For the others, the
 * rationale handler decides first about those the user has refused before (unless the rationale
 * is ignored or the request is a repeat), the grant handler about the rest; proceeding asks the
 * system, cancelling reports them denied.
 */
public class PermissionRequestFragment extends Fragment {

    /**
     * Holds one request's outcome targets and its full permission list, from start until finish.
     */
    private static class Pending {
        PermissionCallback callback;
        Runnable grantedAction;
        Runnable deniedAction;
        String[] permissions;
    }

    /**
     * Requests sent to the system, keyed by request code; an entry is removed when its result
     * arrives.
     */
    private final SparseArray<Pending> pending = new SparseArray<>();
    /**
     * Incremented for each system request, so concurrent requests get distinct codes, starting at
     * 1.
     */
    private int nextRequestCode = 1;

    /**
     * reRequest is passed as the ignore-rationale flag, so true skips the rationale handler.
     */
    public void request(boolean reRequest, PermissionCallback callback, Runnable grantedAction, PermissionHandler grantHandler, PermissionHandler rationaleHandler, Runnable deniedAction, String... permissions) {
        start(reRequest, callback, grantedAction, grantHandler, rationaleHandler, deniedAction, permissions);
    }

    public void requestIgnoringRationale(PermissionCallback callback, Runnable grantedAction, PermissionHandler grantHandler, PermissionHandler rationaleHandler, Runnable deniedAction, String... permissions) {
        start(true, callback, grantedAction, grantHandler, rationaleHandler, deniedAction, permissions);
    }

    private void start(boolean ignoreRationale, PermissionCallback callback, Runnable grantedAction, PermissionHandler grantHandler, PermissionHandler rationaleHandler, Runnable deniedAction, String... permissions) {
        final Pending request = new Pending();
        request.callback = callback;
        request.grantedAction = grantedAction;
        request.deniedAction = deniedAction;
        request.permissions = permissions;
        Activity activity = getActivity();
        final List<String> denied = new ArrayList<>();
        List<String> granted = new ArrayList<>();
        List<String> rationale = new ArrayList<>();
        // Each permission is sorted into granted or denied, and a denied one the system would show
        // a rationale for also goes into rationale. With no Activity, every permission counts as
        // denied. Example: CAMERA granted and LOCATION refused before give granted [CAMERA],
        // denied [LOCATION] and rationale [LOCATION].
        if (permissions != null) {
            for (String permission : permissions) {
                if (activity != null && PermissionUtils.isAllGranted(activity, permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    if (activity != null && shouldShowRequestPermissionRationale(permission)) {
                        rationale.add(permission);
                    }
                }
            }
        }
        // When nothing is left to ask, including for null or empty permissions, the request is
        // reported granted at once without involving the system.
        if (denied.isEmpty()) {
            finish(request, denied);
            return;
        }
        // Without an Activity the system can't be asked, so every permission is reported denied.
        if (activity == null) {
            finish(request, denied);
            return;
        }
        // proceed asks the system only for the denied permissions; cancel reports them denied
        // without asking.
        RequestAction action = new RequestAction() {
            @Override
            public void proceed() {
                askSystem(request, denied.toArray(new String[0]));
            }

            @Override
            public void cancel() {
                finish(request, denied);
            }
        };
        // The rationale handler gets the rationale and denied lists, and the grant handler gets
        // the denied and granted lists. With neither handler, the request goes straight to the
        // system.
        if (!ignoreRationale && !rationale.isEmpty() && rationaleHandler != null) {
            rationaleHandler.handle(activity, action, rationale.toArray(new String[0]), denied.toArray(new String[0]));
        } else if (grantHandler != null) {
            grantHandler.handle(activity, action, denied.toArray(new String[0]), granted.toArray(new String[0]));
        } else {
            action.proceed();
        }
    }

    private void askSystem(Pending request, String[] permissions) {
        int requestCode = nextRequestCode++;
        // The request is stored before requestPermissions so that the result, whenever it comes,
        // finds its request.
        pending.put(requestCode, request);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Pending request = pending.get(requestCode);
        // Codes that are unknown or already answered are ignored.
        if (request == null) {
            return;
        }
        // The entry is removed before reporting, so a second delivery for the same code does
        // nothing.
        pending.remove(requestCode);
        PermissionUtils.setRequesting(false);
        List<String> denied = new ArrayList<>();
        // The system delivers empty arrays when the request was interrupted. In that case each
        // requested permission is checked again, and those not granted (all of them without an
        // Activity) are reported denied.
        if (permissions.length == 0 && request.permissions != null) {
            Activity activity = getActivity();
            for (String permission : request.permissions) {
                if (activity == null || !PermissionUtils.isAllGranted(activity, permission)) {
                    denied.add(permission);
                }
            }
        }
        for (int i = 0; i < permissions.length; i++) {
            // A missing or short grantResults array counts the permissions it doesn't cover as
            // denied.
            if (grantResults == null || i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        finish(request, denied);
    }

    /**
     * Exactly one branch runs, and the callback is called before the matching Runnable. onGranted
     * gets the full original list; onDenied gets only the denied permissions.
     */
    private void finish(Pending request, List<String> denied) {
        if (denied.isEmpty()) {
            if (request.callback != null) {
                request.callback.onGranted(request.permissions);
            }
            if (request.grantedAction != null) {
                request.grantedAction.run();
            }
        } else {
            if (request.callback != null) {
                request.callback.onDenied(denied.toArray(new String[0]));
            }
            if (request.deniedAction != null) {
                request.deniedAction.run();
            }
        }
    }
}
