/*
 * Flattens a ShoppingGuideProduct into display strings and flags for one goods entry: name, price
 * and price label, sales count, rating percent and status, plus the shop and campaign ids used for
 * event parameters. bindProduct must run before any getter is read; until then every field is null
 * or false. Price and label formatting is delegated to PriceUtils, and getSaleAndRateText joins
 * two of the derived values into one line.
 */
package com.ss.android.huimai.pm.article.impl2.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl2.util.PriceUtils;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.json.ValueProvider;

public class GoodsInfo {
    public static ChangeQuickRedirect patchRedirect;
    public String areaId;
    public String areaName;
    public String campaignName;
    private String discountText;
    private String name;
    private String priceLabel;
    private String priceText;
    private ShoppingGuideProduct product;
    private String productId;
    private String saleCount;
    public String shopId;
    private String shopName;
    private String statusText;
    private boolean buyable;

    public void bindProduct(ShoppingGuideProduct shoppingGuideProduct) {
        if (PatchProxy.isSupport(new Object[]{shoppingGuideProduct}, this, patchRedirect, false, 1958, new Class[]{ShoppingGuideProduct.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shoppingGuideProduct}, this, patchRedirect, false, 1958, new Class[]{ShoppingGuideProduct.class}, Void.TYPE);
            return;
        }
        this.product = shoppingGuideProduct;
        this.productId = shoppingGuideProduct.getProduct_id();
        this.name = shoppingGuideProduct.getName();
        // A null or empty name is normalised to "", so getName does not return null after binding.
        if (TextUtils.isEmpty(this.name)) {
            this.name = "";
        }
        // The campaign price is preferred, and the product price is used only when the campaign
        // gives an empty string.
        this.priceText = PriceUtils.getCampaignPrice(shoppingGuideProduct.getCampaign());
        if (TextUtils.isEmpty(this.priceText)) {
            this.priceText = PriceUtils.getProductPrice(shoppingGuideProduct);
        }
        this.priceLabel = PriceUtils.getPriceLabel(this.product.getCampaign(), this.product.getSku_min_price(), this.product.getMarket_price());
        this.saleCount = shoppingGuideProduct.getSellDesc();
        // A missing sell_desc becomes "0", so the sales part of getSaleAndRateText is never blank.
        if (TextUtils.isEmpty(this.saleCount)) {
            this.saleCount = "0";
        }
        if (shoppingGuideProduct.getComments() != null) {
            // The value is a float, so its string keeps a decimal: 98.5 gives "98.5%" and 98 gives
            // "98.0%". A product without rating data shows "100%".
            this.discountText = shoppingGuideProduct.getComments().getValue() + "%";
        } else {
            this.discountText = "100%";
        }
        if (shoppingGuideProduct.getImage() != null) {
            this.shopName = shoppingGuideProduct.getImage().getSrc();
        } else {
            this.shopName = null;
        }
        // Offline is checked first, so a product that is both offline and sold out shows the
        // offline text. buyable is set only in the last branch.
        if (shoppingGuideProduct.isOffline()) {
            this.statusText = "已下架";
        } else if (shoppingGuideProduct.isSoldOut()) {
            this.statusText = "已售罄";
        } else {
            this.statusText = "可购买";
            this.buyable = true;
        }
        ValueProvider provider = shoppingGuideProduct.getShopInfo();
        // shopId and campaignName start as empty strings and are replaced only when a provider or
        // campaign is present. buildEventParams relies on this to leave out rid and activity_id.
        this.shopId = "";
        if (provider != null) {
            this.shopId = provider.getValue();
        }
        this.campaignName = "";
        SaleCampaign campaign = shoppingGuideProduct.getCampaign();
        if (campaign != null) {
            this.campaignName = campaign.getCampaignId();
        }
    }

    public String getProductId() {
        return this.productId;
    }

    public String getName() {
        return this.name;
    }

    public String getPriceText() {
        return this.priceText;
    }

    public String getPriceLabel() {
        return this.priceLabel;
    }

    public String getSaleCount() {
        return this.saleCount;
    }

    public String getShopName() {
        return this.shopName;
    }

    public String getDiscountText() {
        return this.discountText;
    }

    public String getStatusText() {
        return this.statusText;
    }

    public ShoppingGuideProduct getProduct() {
        return this.product;
    }

    public boolean isBuyable() {
        return this.buyable;
    }

    public String getSaleAndRateText() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1959, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1959, new Class[0], String.class);
        }
        // The two parts are joined by three spaces. For example, saleCount "0" and discount "100%"
        // give "0   100%好评".
        return getSaleCount() + "   " + getDiscountText() + "好评";
    }
}
