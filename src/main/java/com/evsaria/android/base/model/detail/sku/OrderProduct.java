/*
 * Value object holding what an order line needs: product, SKU, campaign and shop ids plus a
 * quantity, all read through the IOrderProduct getters and set by the constructor.
 */
package com.evsaria.android.base.model.detail.sku;

import com.meituan.robust.ChangeQuickRedirect;
import com.evsaria.android.base.model.IOrderProduct;

public class OrderProduct implements IOrderProduct {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    private String productId;
    private String skuId;
    private String campaignId;
    private String shopId;
    private int num;

    public OrderProduct(String productId, String skuId, String campaignId, String shopId, int num){
        this.productId = productId;
        this.skuId = skuId;
        this.campaignId = campaignId;
        this.shopId = shopId;
        this.num = num;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public String getSkuId() {
        return skuId;
    }

    @Override
    public String getCampaignId() {
        return campaignId;
    }

    @Override
    public String getShopId() {
        return shopId;
    }

    @Override
    public int getNum() {
        return num;
    }

    /**
     * The campaign id is the only field writable after construction; every other value stays as
     * the constructor set it.
     */
    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }
}
