package com.ss.android.huimai.pm.campaign.impl.newcustomer;

/**
 * Callback with a readiness signal and an action that carries packId, spuId and dialog strings.
 */
public interface NewCustomerCallback {

    void onReady();

    void onAction(String packId, String spuId, String dialog);
}
