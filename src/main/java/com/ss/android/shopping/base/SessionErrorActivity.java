/*
 * Opens a dialog as soon as the activity is created and closes the activity once that dialog is
 * dismissed. The dialog's first button listener hands this activity to the user-center service
 * through setCallback, and its second button listener only dismisses the dialog. The activity
 * registers itself as the dialog's dismiss listener, so dismissing the dialog by any route ends in
 * finish.
 */
package com.ss.android.shopping.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.dialog.DialogHelper;

public class SessionErrorActivity extends BaseActivity implements DialogInterface.OnDismissListener {
    /**
     * Robust patch hook read by PatchProxy at the top of each method; when it supports the call,
     * the patched code runs in place of the method body and the method returns early.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public int getTransitionMode() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_session_error;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch handles onCreate, super.onCreate is skipped and no dialog is created or
        // shown.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 3594, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 3594, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The dialog is built on the activity field inherited from BaseActivity, so it belongs to
        // this screen.
        Dialog dialog = DialogHelper.createDialogFromStrings(activity, "",
                null, "", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 3596, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 3596, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // ServiceFactory.create can return null here; in that case this button
                        // does nothing beyond what DialogHelper itself does on a click.
                        UserCenterService service = ServiceFactory.create(UserCenterService.class);
                        if (service != null) {
                            // A null callback is passed, so nothing in this activity is notified
                            // through setCallback.
                            service.setCallback(SessionErrorActivity.this.activity, null);
                        }
                    }
                }, "", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 3597, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 3597, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Dismissing here fires onDismiss below, which finishes the activity.
                        dialog.dismiss();
                    }
                }, false);
        // Set before show so that a dismissal at any point after the dialog appears reaches
        // onDismiss.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, patchRedirect, false, 3595, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, patchRedirect, false, 3595, new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // Without this the activity would stay open with nothing on screen after the dialog goes
        // away.
        finish();
    }
}
