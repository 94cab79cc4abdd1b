/*
 * Serializable item of an order: shop, product, SKU and campaign ids plus a quantity.
 */
package com.evsaria.android.base.model;

import java.io.Serializable;

public interface IOrderProduct extends Serializable{
    String getShopId();
    String getProductId();
    String getSkuId();
    String getCampaignId();
    int getNum();
}
