/*
 * Callbacks the order rows use to report a payment choice and taps on the address row and on the
 * voucher rows.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter;

public interface OrderListener {

    void onPaywaySelected(int selectType, int paywayType);

    void onAddressClick();

    void onPlatformVoucherClick();

    void onShopVoucherClick(int position);
}
