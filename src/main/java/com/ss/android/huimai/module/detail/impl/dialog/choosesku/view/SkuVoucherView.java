/*
 * Shows a coupon title and up to four voucher labels, and hides the whole view when there are no
 * vouchers. bindViews looks up the title and the four label views by id and must run before
 * bindVouchers, which writes through them.
 */
package com.ss.android.huimai.module.detail.impl.dialog.choosesku.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;

import java.util.List;

public class SkuVoucherView extends LinearLayout {

    public static ChangeQuickRedirect patchRedirect;
    private TextView couponTitleText;
    /**
     * Four fixed slots that bindVouchers fills in order.
     */
    private TextView[] voucherTexts = new TextView[4];

    public SkuVoucherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SkuVoucherView(Context context) {
        this(context, null);
    }


    public void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 456, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 456, new Class[0], Void.TYPE);
            return;
        }
        this.couponTitleText = findViewById(R.id.text_coupon_title);
        this.voucherTexts[0] = (TextView) findViewById(R.id.text_voucher1);
        this.voucherTexts[1] = (TextView) findViewById(R.id.text_voucher2);
        this.voucherTexts[2] = (TextView) findViewById(R.id.text_voucher3);
        this.voucherTexts[3] = (TextView) findViewById(R.id.text_voucher4);
    }


    public void bindVouchers(String firstName, List<String> vouchers) {
        if (PatchProxy.isSupport(new Object[]{firstName, vouchers}, this, patchRedirect, false, 457, new Class[]{String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{firstName, vouchers}, this, patchRedirect, false, 457, new Class[]{String.class, List.class}, Void.TYPE);
            return;
        }
        // A null or empty list hides the view and leaves the old labels untouched.
        if (vouchers == null || vouchers.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // An empty title falls back to "优惠券".
        if (TextUtils.isEmpty(firstName)) {
            firstName = "优惠券";
        }
        setVisibility(VISIBLE);
        this.couponTitleText.setText(firstName);
        int voucherCount = vouchers.size();
        // Slot i shows voucher i while vouchers remain and is hidden after that: with two
        // vouchers, slots 0 and 1 show and slots 2 and 3 are gone, and any voucher past the fourth
        // is never shown.
        for (int i = 0; i < 4; i++) {
            if (i < voucherCount) {
                this.voucherTexts[i].setVisibility(VISIBLE);
                this.voucherTexts[i].setText(vouchers.get(i));
            } else {
                this.voucherTexts[i].setVisibility(GONE);
            }
        }
    }

}
