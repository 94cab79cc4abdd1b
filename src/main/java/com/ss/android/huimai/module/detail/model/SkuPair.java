/*
 * Groups a primary and a secondary `SkuButton` into one publicly mutable pair.
 */
package com.ss.android.huimai.module.detail.model;

import com.evsaria.android.base.model.detail.sku.SkuButton;

public class SkuPair {

    public SkuButton primarySku;

    public SkuButton secondarySku;

    public SkuPair(SkuButton primarySku, SkuButton secondarySku) {
        this.primarySku = primarySku;
        this.secondarySku = secondarySku;
    }

}
