/*
 * Declares what a SKU dialog reads and sets: stock by SKU id, the selected SKU id, a title, and
 * new stock info.
 */
package com.ss.android.huimai.module.detail.impl.dialog.choosesku;

import com.ss.android.huimai.module.detail.model.StockInfo;
import com.ss.android.huimai.module.detail.model.SkuInfo;

public interface SkuDataSource {

    SkuInfo getStock(String selectedSkuId);
    
    String getSelectedSkuId();
    
    String getSkuTitle();
    
    void setStockInfo(StockInfo stockInfo);

}
