/*
 * Provides a builder for requesting permissions from an activity. create returns a builder whose
 * requestPermissions picks the runtime request path on API 23 and above and the plain grant check
 * below that, passing default handlers along. The nested handlers decide the grant and rationale
 * steps: GrantCallback proceeds at once, DenyCallback cancels, and PermissionDialog subclasses
 * such as SettingsDialog ask the user through an alert dialog. The handlers set and clear a shared
 * requesting flag in PermissionUtils as requests start and dialogs close.
 */
package com.ss.android.socialbase.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;

import com.ss.android.socialbase.permission.callback.PermissionCallback;
import com.ss.android.socialbase.permission.callback.PermissionHandler;
import com.ss.android.socialbase.permission.callback.RequestAction;

public class PermissionRequester {

    public static class PermissionRequestBuilder {
        Activity activity;
        /**
         * The default grant step proceeds immediately without asking the user.
         */
        PermissionHandler grantCallback = new GrantCallback();
        /**
         * No-op defaults give the request path a non-null action to run.
         */
        Runnable grantedAction = new Runnable() {
            @Override
            public void run() {
            }
        };
        /**
         * The default rationale step shows the settings dialog, and setRationaleCallback replaces
         * it.
         */
        PermissionHandler rationaleCallback = new SettingsDialog();
        Runnable deniedAction = new Runnable() {
            @Override
            public void run() {
            }
        };

        public PermissionRequestBuilder(Activity activity) {
            this.activity = activity;
        }

        public PermissionRequestBuilder setRationaleCallback(PermissionHandler handler) {
            this.rationaleCallback = handler;
            return this;
        }

        public void requestPermissions(PermissionCallback callback, String... permissions) {
            // Both flags are false, so the rationale step is not skipped and this is treated as a
            // first request rather than a re-request.
            doRequest(false, false, callback, permissions);
        }

        private void doRequest(boolean ignoreRationale, boolean reRequest, PermissionCallback callback, String... permissions) {
            // With no activity, the call returns silently and the callback is never invoked.
            if (this.activity != null) {
                // The SDK level picks the path. Marshmallow (API 23) and newer go through the
                // fragment-based runtime request, while older versions only check the current
                // grant state.
                PermissionRequest permissionRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new HighApiPermissionRequest(this.activity) : new LegacyPermissionRequest(this.activity);
                if (permissionRequest != null) {
                    permissionRequest.request(ignoreRationale, reRequest, callback, this.grantedAction, this.grantCallback, this.rationaleCallback, this.deniedAction, permissions);
                } else if (callback != null) {
                    callback.onDenied(permissions);
                }
            }
        }
    }

    /**
     * Base for handlers that ask the user through an alert dialog. Subclasses supply the title and
     * message, may override the button labels, and can hook onPositive and onCancel.
     */
    public static abstract class PermissionDialog implements PermissionHandler {
        public void onPositive() {
        }

        protected abstract String getMessage(Activity activity, String... permissions);

        protected String getNegativeLabel(Activity activity) {
            return activity.getString(R.string.cancel);
        }

        protected String getPositiveLabel(Activity activity) {
            return activity.getString(R.string.ok);
        }

        protected abstract String getTitle(Activity activity, String... permissions);

        public void onNegative() {
        }

        @Override
        public final void handle(Activity activity, final RequestAction action, String[] permissions, String[] otherPermissions) {
            // The positive button proceeds with the request. The negative button and the back
            // release cancel the dialog, which goes through the cancel listener so that
            // action.cancel and onCancel run there.
            new AlertDialog.Builder(activity).setTitle(getTitle(activity, permissions)).setMessage(getMessage(activity, permissions)).setPositiveButton(getPositiveLabel(activity), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    action.proceed();
                    PermissionDialog.this.onPositive();
                    PermissionUtils.setRequesting(false);
                }
            }).setNegativeButton(getNegativeLabel(activity), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    PermissionUtils.setRequesting(false);
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Consume the back key and cancel the dialog when it is released
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        dialogInterface.cancel();
                        PermissionUtils.setRequesting(false);
                    }
                    return true;
                }
            }).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    action.cancel();
                    PermissionDialog.this.onCancel();
                    PermissionUtils.setRequesting(false);
                }
            }).show();
            // The flag is raised after show, and the positive, negative, back and cancel paths
            // each clear it again.
            PermissionUtils.setRequesting(true);
            onPositive();
        }

        public void onCancel() {
        }
    }

    /**
     * Declines at once: it cancels the action and clears the requesting flag.
     */
    public static class DenyCallback implements PermissionHandler {
        @Override
        public void handle(Activity activity, RequestAction action, String[] permissions, String[] otherPermissions) {
            action.cancel();
            PermissionUtils.setRequesting(false);
        }
    }

    /**
     * Continues without prompting and marks a request as in progress.
     */
    public static class GrantCallback implements PermissionHandler {
        @Override
        public void handle(Activity activity, RequestAction action, String[] permissions, String[] otherPermissions) {
            action.proceed();
            PermissionUtils.setRequesting(true);
        }
    }

    /**
     * A dialog whose message names the permission groups being asked for and whose positive button
     * is labelled for settings. For example, CAMERA and RECORD_AUDIO give the camera and
     * record-audio labels joined by a comma.
     */
    public static class SettingsDialog extends PermissionDialog {
        @Override
        protected String getTitle(Activity activity, String... permissions) {
            return activity.getString(R.string.permissions_dialog_title);
        }

        @Override
        protected String getMessage(Activity activity, String... permissions) {
            // The joined label string is passed as the single format argument of the message
            // resource.
            return activity.getString(R.string.permissions_dialog_neverask_message, new Object[]{PermissionUtils.getPermissionLabels(activity, permissions)});
        }

        @Override
        protected String getPositiveLabel(Activity activity) {
            return activity.getString(R.string.setting);
        }
    }

    /**
     * Each call returns a fresh builder that starts with the default handlers and actions.
     */
    public static PermissionRequestBuilder create(Activity activity) {
        return new PermissionRequestBuilder(activity);
    }
}
