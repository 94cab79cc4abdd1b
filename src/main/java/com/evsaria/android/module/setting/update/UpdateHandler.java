/*
 * Runs a manual update check with dialogs. checkForUpdate fetches the UpdateModule, and stops
 * early with a tip dialog when isUpdateSilent() is true or there is no network. Otherwise it shows
 * a checking dialog and, in a TaskManager task, sends code 1, 2 or 3 through handler. handleMsg
 * reacts to those codes: it dismisses the checking dialog held in dialogRef and shows the matching
 * result dialog. checkForUpdate must run before handleMsg can offer an update, since updateService
 * is only assigned there.
 */
package com.evsaria.android.module.setting.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.bytedance.common.utility.collection.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.evsaria.android.module.setting.R;
import com.evsaria.android.pi.update.service.UpdateModule;
import com.evsaria.android.uikit.dialog.DialogHelper;
import com.evsaria.android.utils.TaskManager;

import java.lang.ref.WeakReference;

public class UpdateHandler implements d.a_2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until checkForUpdate assigns it; while it is null, code 3 returns without showing a
     * dialog.
     */
    private UpdateModule updateService;

    protected final Context context;
    protected final d handler = new d(this);
    /**
     * Weak, so this handler doesn't keep the checking dialog alive. It lets handleMsg dismiss that
     * dialog and lets checkForUpdate skip a second check while it is showing.
     */
    protected WeakReference<Dialog> dialogRef = null;

    public UpdateHandler(Context context) {
        this.context = context;
    }

    /**
     * Code 1 means a network error, 2 means no update to offer, and 3 means an update to offer. Any
     * pending checking dialog is dismissed first, whatever the code.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4345, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4345, new Class[]{Message.class}, Void.TYPE);
            return;
        }

        Dialog dialog = null;
        if (dialogRef != null) {
            dialog = dialogRef.get();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        switch (msg.what) {
            case 1:
                (DialogHelper.createDialogFromResIds(context, R.string.tip, R.string.network_error, R.string.confirm, null, 0, null, false)).show();
                break;
            case 2:
                (DialogHelper.createDialogFromResIds(context, R.string.tip, R.string.setting_no_update_version, R.string.confirm, null, 0, null, false)).show();
                break;
            case 3:
                // Code 3 needs updateService for both the status text and the click action, so it
                // returns silently if checkForUpdate never set it.
                if (null == updateService || null == context) {
                    return;
                }
                DialogInterface.OnClickListener updateClickListener = new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4347, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4347, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }

                        // startUpdate runs only from the positive button; the negative button has
                        // a null listener.
                        updateService.startUpdate();
                    }
                };
                DialogHelper.createDialogFromStrings(context, "发现新版本", updateService.getUpdateStatus(), "升级", updateClickListener, "取消", null, false).show();
                break;
        }

    }

    public void checkForUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4346, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4346, new Class[0], Void.TYPE);
            return;
        }

        // Kept in the field so that handleMsg and its click listener can reach the same service
        // later.
        updateService = com.bytedance.ies.sm.d.a(UpdateModule.class);

        // The silent-update and network checks come before the showing-dialog guard, so their tip
        // dialogs appear even while a checking dialog is up.
        if (updateService.isUpdateSilent()) {
            (DialogHelper.createDialogFromResIds(context, R.string.tip, R.string.setting_info_downloading, R.string.confirm, null, 0, null, false)).show();
            return;
        }

        if (!NetworkUtils.b(context)) {
            (DialogHelper.createDialogFromResIds(context, R.string.tip, R.string.network_error, R.string.confirm, null, 0, null, false)).show();
            return;
        }

        // Skips while this handler's checking dialog is still showing; a dismissed or collected
        // dialog lets a new check start.
        if ((dialogRef != null) && (dialogRef.get() != null)
                && (dialogRef.get().isShowing()))
            return;

        Dialog checkDialog = DialogHelper.createDialogFromResIds(context, R.string.tip,
                R.string.setting_checking_update, 0, null, 0, null, false);
        checkDialog.show();
        // Stored before the task starts, so handleMsg can find the dialog to dismiss whichever
        // code arrives.
        dialogRef = new WeakReference<Dialog>(checkDialog);

        TaskManager.getInstance().runTask(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4348, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4348, new Class[0], Void.TYPE);
                    return;
                }

                // With no update available, NetworkUtils.b(context) picks between code 1 and code
                // 2.
                if (!updateService.isUpdateAvailable()) {
                    if (!NetworkUtils.b(context))
                        handler.sendEmptyMessage(1);
                    else {
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    // An available update sends code 3 without checking the network again.
                    handler.sendEmptyMessage(3);
                }
            }
        });

    }
}
