/*
 * Shows a shop coupon row for one position. The title and detail are shown only when non-empty. An
 * enabled coupon gets an arrow and a tap handler that reports the row position through
 * onShopVoucherClick.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.huimai.pm.order.R;
import com.ss.android.huimai.pm.order.impl.preorder.PreOrderInfo;
import com.ss.android.huimai.pm.order.impl.preorder.adapter.OrderListener;

public class ShopVoucherViewHolder extends BaseViewHolder2 {

    private TextView messageText;
    private TextView detailText;
    private ImageView arrow;

    public ShopVoucherViewHolder(ViewGroup parent, OrderListener listener) {
        super(parent, R.layout.item_order_shop_voucher, 0, listener);
        bindViews();
    }

    private void bindViews() {
        messageText = itemView.findViewById(R.id.text_message);
        detailText = itemView.findViewById(R.id.text_detail);
        arrow = itemView.findViewById(R.id.image_right);
    }

    @Override
    public void bind(PreOrderInfo info, final int position) {
        PreOrderInfo.ShopCoupon shopCoupon = info.getShopCoupon(position);
        if (TextUtils.isEmpty(shopCoupon.title)) {
            // INVISIBLE, unlike GONE, keeps the space the view takes in the layout.
            messageText.setVisibility(View.INVISIBLE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(shopCoupon.title);
        }
        if (TextUtils.isEmpty(shopCoupon.couponDetail)) {
            detailText.setVisibility(View.INVISIBLE);
        } else {
            detailText.setVisibility(View.VISIBLE);
            detailText.setText(shopCoupon.couponDetail);
        }
        if (shopCoupon.enabled) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the value passed to bind, captured as final; it is not read
                        // again at click time.
                        listener.onShopVoucherClick(position);
                    }
                }
            });
            arrow.setVisibility(View.VISIBLE);
        } else {
            // Holders are reused, so without clearing, a row bound earlier as enabled would keep
            // its old tap handler.
            itemView.setOnClickListener(null);
            arrow.setVisibility(View.GONE);
        }
    }
}
