/*
 * Builds the coupon-list popup that NewCustomerDialogManager shows as its daily new-customer
 * prompt. The constructor inflates the layout and wires two taps. The close icon only dismisses. A
 * tap on the content area logs a coupon-get event, hands off to the manager's gotoCouponPage and
 * then dismisses, which fires the manager's OnDismissListener.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.CampaignTracker;
import com.ss.android.huimai.pm.campaign.R;

public class NewCustomerListDialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    private View layoutRoot;
    private View contentLayout;
    private Context context;

    /**
     * Back presses and outside touches cannot close it, which leaves the close icon and the
     * content tap as the ways to close it from the UI.
     */
    public NewCustomerListDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2213, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2213, new Class[0], Void.TYPE);
            return;
        }
        // The layout must be set before the lookups below. initContentClick must run after
        // layoutRoot is assigned, because it searches inside layoutRoot.
        setContentView(R.layout.dialog_new_customer_list_a);

        layoutRoot = findViewById(R.id.layout_root);

        initContentClick();
        findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2215, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2215, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
            }
        });
    }

    private void initContentClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2214, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2214, new Class[0], Void.TYPE);
            return;
        }
        contentLayout = layoutRoot.findViewById(R.id.layout_content);
        contentLayout.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2216, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2216, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                CampaignTracker.trackNewCouponGet();
                // getContext() here is the Dialog's own context, not the stored field. Dismiss
                // comes after the hand-off, so the login or coupon page is started while the
                // dialog is still up.
                NewCustomerDialogManager.getInstance().gotoCouponPage(getContext());
                dismiss();
            }
        });
    }
}
