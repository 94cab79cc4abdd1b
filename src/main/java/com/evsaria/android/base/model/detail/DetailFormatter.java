/*
 * Contract for turning product, campaign and price data into display strings, and for building a
 * SkuSelection from a campaign.
 */
package com.evsaria.android.base.model.detail;

import com.evsaria.android.base.model.detail.sku.SkuSelection;

public interface DetailFormatter {

    String formatNumber(int price);

    String formatProduct(ProductStatic product);

    String formatCampaign(SaleCampaign campaign);

    String formatCampaignRange(SaleCampaign campaign, int min, int max);

    SkuSelection buildSkuDisplay(SaleCampaign campaign);

}
