package com.ss.android.huimai.pm.campaign.impl.newcustomer;

/**
 * Clicks in the new-customer list: the top item, and a product with its id, source and entry page.
 */
public interface NewCustomerCallback {

    void onTopItemClick();

    void onAction(String productId, String source, String enterFrom);
}
