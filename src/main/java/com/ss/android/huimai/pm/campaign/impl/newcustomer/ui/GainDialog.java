/*
 * Shows a non-cancelable dialog built from the has-gain layout, and in this code only its known
 * button closes it. The constructor sets up the dialog and calls initLayout, which sets the
 * content view and then binds the click listener.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.R;

public class GainDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private View knownButton;

    private Context context;
    public GainDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        // With both flags off, the back key and touches outside the window leave the dialog open.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initLayout();
    }

    private void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2179, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2179, new Class[0], void.class);
            return;
        }
        setContentView(R.layout.dialog_new_customer_has_gain);
        // Must follow setContentView: before the layout is set, findViewById finds no views and
        // the listener call would fail on null.
        bindListeners();
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2180, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2180, new Class[0], void.class);
            return;
        }
        knownButton = findViewById(R.id.image_known);
        knownButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2181, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 2181, new Class[]{View.class}, void.class);
            return;
        }
        // Identity check against the stored view; clicks from any other view are ignored.
        if (v == knownButton) {
            dismiss();
        }
    }
}
