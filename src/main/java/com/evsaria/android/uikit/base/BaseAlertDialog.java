/*
 * Extends the uikit AlertDialog and its Builder so that show() and create() can be swapped at run
 * time by a Robust patch; with no patch loaded, each simply calls the superclass.
 */
package com.evsaria.android.uikit.base;

import android.content.Context;

import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseAlertDialog extends AlertDialog {

    /**
     * Robust patch slot: when a patch for one of these methods is loaded here,
     * PatchProxy.isSupport returns true and the call is routed to accessDispatch instead of the
     * method body.
     */
    public static ChangeQuickRedirect quickRedirect;


    /**
     * Passes a null context to the superclass; Builder is the route in this file that supplies a
     * real Context.
     */
    protected BaseAlertDialog() {
        super(null);
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4702, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4702, new Class[0], void.class);
            return;
        }

        super.show();
    }

    public static class Builder extends AlertDialog.Builder {

        public static ChangeQuickRedirect quickRedirect;


        public Builder(Context context) {
            super(context);
        }

        @Override
        public AlertDialog create() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4703, new Class[0], AlertDialog.class)) {
                return (AlertDialog) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4703, new Class[0], AlertDialog.class);
            }

            return super.create();
        }
    }
}
