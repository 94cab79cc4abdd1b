package com.ss.android.huimai.pm.article.impl2.util;

import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.ProductStatic;
import com.evsaria.android.utils.format.NumberFormatter;

/**
 * Price texts of a shopping-guide product (prices are in cents): the campaign price when there is
 * a campaign, else the product's lowest price, and the market price beside it.
 */
public class PriceUtils {

    /** The campaign's lowest price, or "" without a campaign. */
    public static String getCampaignPrice(SaleCampaign campaign) {
        if (campaign == null || campaign.getMinPrice() <= 0) {
            return "";
        }
        return NumberFormatter.formatPrice(campaign.getMinPrice());
    }

    /** The product's lowest SKU price. */
    public static String getProductPrice(ProductStatic product) {
        if (product == null) {
            return "";
        }
        return NumberFormatter.formatPrice(product.getSku_min_price());
    }

    /** The market price shown beside the selling price, or "" when it is not above it. */
    public static String getPriceLabel(SaleCampaign campaign, int minPrice, int marketPrice) {
        int price = campaign != null && campaign.getMinPrice() > 0 ? campaign.getMinPrice() : minPrice;
        if (marketPrice <= price) {
            return "";
        }
        return NumberFormatter.formatPrice(marketPrice);
    }
}
