/*
 * Shows the coupon button text and up to four coupon strings in fixed text views, hiding slots
 * that have no coupon, and reports a tap on the cell to the event listener.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;

import java.util.List;

public class VoucherHolder extends BaseViewHolder2 {
    public static ChangeQuickRedirect redirect;
    TextView couponTitle;
    /**
     * Four fixed slots filled from the layout in initViews; a coupon list longer than four shows
     * only its first four entries.
     */
    TextView[] voucherViews = new TextView[4];

    public VoucherHolder(ViewGroup parent, DetailView detailView) {
        super(parent, R.layout.item_detail_voucher, 0, detailView);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 210, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 210, new Class[0], Void.TYPE);
            return;
        }
        couponTitle = itemView.findViewById(R.id.text_coupon_title);
        voucherViews[0] = itemView.findViewById(R.id.text_voucher1);
        voucherViews[1] = itemView.findViewById(R.id.text_voucher2);
        voucherViews[2] = itemView.findViewById(R.id.text_voucher3);
        voucherViews[3] = itemView.findViewById(R.id.text_voucher4);

        // A tap anywhere on the cell calls onCouponClick on the listener, if one is set.
        itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, 212, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, 212, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (eventListener != null) {
                    eventListener.onCouponClick();
                }

            }
        });

    }

    @Override
    public void bind(DetailItemBuilder data, int position) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(position)}, this, redirect, false, 211, new Class[]{DetailItemBuilder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(position)}, this, redirect, false, 211, new Class[]{DetailItemBuilder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // bind does not call super.bind; it sets the title and the slots directly.
        couponTitle.setText(data.getCouponButtonText());
        List<String> couponList = data.getCoupons();
        // A null list counts as empty, which hides all four slots.
        int size = couponList == null ? 0 : couponList.size();

        // Each bind sets every slot, so nothing is left over from an earlier bind. With 2 coupons,
        // slots 0 and 1 show them and slots 2 and 3 go GONE; with 6, slots 0 to 3 show the first
        // four.
        for (int i = 0; i < 4; i++) {
            if (i < size) {
                voucherViews[i].setVisibility(View.VISIBLE);
                voucherViews[i].setText(couponList.get(i));
            } else {
                // GONE, not INVISIBLE, so an empty slot takes no room in the layout.
                voucherViews[i].setVisibility(View.GONE);
            }
        }
    }
}
