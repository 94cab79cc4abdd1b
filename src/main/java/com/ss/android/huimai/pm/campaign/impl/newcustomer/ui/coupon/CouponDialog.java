/*
 * Shows a non-cancelable coupon dialog with two image buttons: the look button opens the coupon
 * list and the use-now button opens the main tab, each through the CampaignActions listener
 * fetched from the CampaignServiceImpl singleton at click time. The constructor sets the layout
 * and binds both listeners, and a click on either button always ends with the dialog dismissed.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer.ui.coupon;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.campaign.actions.CampaignActions;
import com.ss.android.huimai.pm.campaign.CampaignServiceImpl;
import com.ss.android.huimai.pm.campaign.R;

public class CouponDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private View lookButton;
    private View useNowButton;

    private Context context;

    public CouponDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        // Back key and outside touches cannot close it, so within this code only the two buttons
        // do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initLayout();
    }

    private void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2182, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2182, new Class[0], void.class);
            return;
        }
        setContentView(R.layout.dialog_new_customer_coupon);
        // Runs after setContentView so findViewById can find both image views.
        bindListeners();
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2183, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2183, new Class[0], void.class);
            return;
        }
        lookButton = findViewById(R.id.image_look);
        useNowButton = findViewById(R.id.image_use_now);
        lookButton.setOnClickListener(this);
        useNowButton.setOnClickListener(this);
    }

    private void useCoupon(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 2184, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 2184, new Class[]{Context.class}, void.class);
            return;
        }
        // Fetched on each call rather than kept in a field; a null result skips the navigation,
        // but dismiss still runs.
        CampaignActions listener = CampaignServiceImpl.getInstance().fetchListener();
        if (listener != null) listener.openCouponList(context);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2185, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 2185, new Class[]{View.class}, void.class);
            return;
        }
        if (v == lookButton) {
            // Here the listener is called before dismiss, the reverse of the use-now branch.
            useCoupon(getContext());
        } else if (v == useNowButton) {
            // The dialog is dismissed before openMainTab runs. Like useCoupon, this path skips
            // the campaign call when fetchListener() returns no listener.
            dismiss();
            CampaignActions listener = CampaignServiceImpl.getInstance().fetchListener();
            if (listener != null) listener.openMainTab(getContext());
        }
    }
}
