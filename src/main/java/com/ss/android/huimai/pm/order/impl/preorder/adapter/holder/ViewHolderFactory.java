/*
 * Maps the numeric view types from PreOrderInfo to row holders, and passes the order listener only
 * to the rows that report taps: address, payway, shop voucher and platform voucher. The other rows
 * get no listener.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter.holder;

import android.view.ViewGroup;

import com.ss.android.huimai.pm.order.impl.preorder.adapter.OrderListener;

public class ViewHolderFactory {

    public static BaseViewHolder2 create(int type, ViewGroup parent, int screenWidth, OrderListener listener) {
        // Types 1 to 11 each map to one holder class; any other type returns null.
        if (type == 1) {
            return new AddressViewHolder(parent, listener);
        } else if (type == 2) {
            return new PaywayViewHolder(parent, listener);
        } else if (type == 3) {
            return new ShopViewHolder(parent);
        } else if (type == 4) {
            return new ProductViewHolder(parent);
        } else if (type == 5) {
            return new ShopVoucherViewHolder(parent, listener);
        } else if (type == 6) {
            return new VoucherViewHolder(parent, listener);
        } else if (type == 7) {
            return new FareViewHolder(parent);
        } else if (type == 8) {
            return new MessageViewHolder(parent);
        } else if (type == 9) {
            return new SubtotalViewHolder(parent);
        } else if (type == 10) {
            return new LineViewHolder(parent);
        } else if (type == 11) {
            return new SpaceViewHolder(parent);
        } else {
            return null;
        }
    }
}
