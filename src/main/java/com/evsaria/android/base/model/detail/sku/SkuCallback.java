package com.evsaria.android.base.model.detail.sku;

import android.content.Intent;

import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.listener.Listener;

/**
 * Each show method takes both the SKU and the current selection. Cart and buy open the SKU dialog
 * through separate methods.
 */
public interface SkuCallback {

  public void setAddCartCallback(Listener<Integer, String> listener);

  public void setDetailCallback(Listener<SaleCampaign, String> listener);

  public boolean showSkuDialogForCart(ProductSku sku, SkuSelection selection);

  public boolean showSkuDialogForBuy(ProductSku sku, SkuSelection selection);

  public void reloadDetail(String productId, String campaignId);

  public void onActivityResult(int requestCode, int resultCode, Intent data);
}
