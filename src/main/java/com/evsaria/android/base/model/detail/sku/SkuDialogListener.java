/*
 * Contract for a SKU selection dialog. It opens for cart or for buy with the product, the current
 * selection and an extra SkuInfo, reports selection changes together with the matching buttons,
 * and hands results to a CartListener.
 */
package com.evsaria.android.base.model.detail.sku;

import android.support.v4.app.Fragment;

public interface SkuDialogListener {
  void onSelectionChanged(SkuSelection selection, SkuButton add, SkuButton buy);
  boolean showForCart(Fragment fragment, ProductSku sku, SkuSelection selection, SkuInfo extra);
  boolean showForBuy(Fragment fragment, ProductSku sku, SkuSelection selection, SkuInfo extra);
  void refreshCount();
  boolean dismissIfShowing();
  void setOrderListener(CartListener listener);

  public interface CartListener {
    boolean onAddCart(Fragment fragment, String productId, String skuId, int num, SkuSelection selection);
    void onOrderProduct(Fragment fragment, OrderProduct product, SkuSelection selection);
  }
}
