package com.bytedance.ies.uikit.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stands in for the UI kit's alert dialog: a wrapper around the platform AlertDialog, with the
 * short-named builder (a_2: title a(int), message a(String), positive a(int, listener), negative
 * b(int, listener), a(cancel listener), cancelable a(boolean), create(), b() = create and show)
 * and the app-wide night mode question (b).
 */
public class AlertDialog {

    private static b nightMode;

    private final android.app.AlertDialog dialog;

    public AlertDialog(Context context) {
        this(context == null ? null : new android.app.AlertDialog.Builder(context).create());
    }

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static void setNightMode(b mode) {
        nightMode = mode;
    }

    public static boolean isNightMode() {
        return nightMode != null && nightMode.a();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Answers whether dialogs show in night mode. */
    public interface b {
        boolean a();
    }

    public abstract static class a_2 {

        public abstract a_2 a(int titleId);

        public abstract a_2 a(String message);

        public abstract a_2 a(int textId, DialogInterface.OnClickListener listener);

        public abstract a_2 b(int textId, DialogInterface.OnClickListener listener);

        public abstract a_2 a(DialogInterface.OnCancelListener listener);

        public abstract a_2 a(boolean cancelable);

        public abstract AlertDialog create();

        /** Creates the dialog and shows it. */
        public AlertDialog b() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    public static class Builder extends a_2 {

        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        @Override
        public a_2 a(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        @Override
        public a_2 a(String message) {
            builder.setMessage(message);
            return this;
        }

        @Override
        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        @Override
        public a_2 b(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        @Override
        public a_2 a(DialogInterface.OnCancelListener listener) {
            builder.setOnCancelListener(listener);
            return this;
        }

        @Override
        public a_2 a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        @Override
        public AlertDialog create() {
            return new AlertDialog(builder.create());
        }
    }
}
