/*
 * Adapts a BaseAlertDialog.Builder to the a_2 builder type that the app downloader code expects.
 * Each setter passes its arguments to the wrapped builder unchanged and returns this, so calls can
 * be chained. a() then builds the dialog inside a DialogHolder, which offers only show and
 * is-showing. All setters must run before a(), because the dialog is built when the holder is
 * constructed.
 */
package com.ss.android.shopping.base.download;

import android.content.Context;
import android.content.DialogInterface;

import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.appdownloader.b.a_2;
import com.ss.android.socialbase.appdownloader.b.e;
import com.ss.android.socialbase.appdownloader.b.f;
import com.evsaria.android.uikit.base.BaseAlertDialog;

public class AlertDialogWrapper extends a_2 {

    /**
     * Used by every PatchProxy check in this class. When PatchProxy.isSupport returns true, the
     * method returns whatever accessDispatch yields and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Assigned once in the constructor and never replaced. The setters forward to it, and a()
     * hands it to each new DialogHolder.
     */
    private AlertDialog.a_2 dialogBuilder;

    public AlertDialogWrapper(Context context) {
        // The context is used only to create the builder, so no dialog exists until a() is called.
        dialogBuilder = new BaseAlertDialog.Builder(context);
    }

    @Override
    public f a(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, patchRedirect, false, 3761, new Class[]{Integer.TYPE}, f.class)) {
            return (f)PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, patchRedirect, false, 3761, new Class[]{Integer.TYPE}, f.class);
        }

        // Forwards the resource id to the builder's a(int) and returns this wrapper rather than
        // the builder, so chained calls keep going through this class.
        if (dialogBuilder != null) {
            dialogBuilder.a(resId);
        }
        return this;
    }

    @Override
    public f a(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, patchRedirect, false, 3762, new Class[]{String.class}, f.class)) {
            return (f)PatchProxy.accessDispatch(new Object[]{title}, this, patchRedirect, false, 3762, new Class[]{String.class}, f.class);
        }

        // This is the String counterpart of a(int): the text reaches the builder's a(String)
        // unchanged.
        if (dialogBuilder != null) {
            dialogBuilder.a(title);
        }
        return this;
    }

    @Override
    public f a(int rStringId, DialogInterface.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rStringId), onClickListener}, this, patchRedirect, false, 3763, new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, f.class)) {
            return (f)PatchProxy.accessDispatch(new Object[]{new Integer(rStringId), onClickListener}, this, patchRedirect, false, 3763, new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, f.class);
        }

        if (dialogBuilder != null) {
            // The id and the listener are passed through as given, with no wrapping, and this
            // wrapper is returned.
            dialogBuilder.a(rStringId, onClickListener);
        }
        return this;
    }

    @Override
    public f b(int rStringId, DialogInterface.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rStringId), onClickListener}, this, patchRedirect, false, 3765, new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, f.class)) {
            return (f)PatchProxy.accessDispatch(new Object[]{new Integer(rStringId), onClickListener}, this, patchRedirect, false, 3765, new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, f.class);
        }

        if (dialogBuilder != null) {
            // Matches a(int, listener) except that it reaches the builder's b(int, listener)
            // rather than a(int, listener).
            dialogBuilder.b(rStringId, onClickListener);
        }
        return this;
    }

    @Override
    public f a(DialogInterface.OnCancelListener onChancelListener) {
        if (PatchProxy.isSupport(new Object[]{onChancelListener}, this, patchRedirect, false, 3767, new Class[]{DialogInterface.OnCancelListener.class}, f.class)) {
            return (f)PatchProxy.accessDispatch(new Object[]{onChancelListener}, this, patchRedirect, false, 3767, new Class[]{DialogInterface.OnCancelListener.class}, f.class);
        }

        if (dialogBuilder != null) {
            // The cancel listener goes to the builder unchanged.
            dialogBuilder.a(onChancelListener);
        }
        return this;
    }

    @Override
    public e a() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3768, new Class[0], e.class)) {
            return (e)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3768, new Class[0], e.class);
        }

        // Each call creates a new holder, and each holder builds its own AlertDialog from the
        // builder. Calling a() twice therefore gives two separate dialogs.
        return new DialogHolder(dialogBuilder);
    }

    /**
     * Holds one AlertDialog, built once, behind the e interface, so callers can only show it or
     * ask whether it is showing.
     */
    private static class DialogHolder implements e {

        public static ChangeQuickRedirect patchRedirect;

        private AlertDialog dialog;

        public DialogHolder(AlertDialog.a_2 dialogBuilder) {
            // The build happens here, when the holder is created, not when the dialog is first
            // shown.
            dialog = dialogBuilder.b();
        }

        @Override
        public void a() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3769, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3769, new Class[0], Void.TYPE);
                return;
            }

            // If the builder returned a null dialog, show() does nothing.
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        public boolean b() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3771, new Class[0], Boolean.TYPE)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3771, new Class[0], Boolean.TYPE);
            }

            // A holder without a dialog reports false, so it never looks as if it is showing.
            if (dialog != null) {
                return dialog.isShowing();
            }
            return false;
        }
    }
}
