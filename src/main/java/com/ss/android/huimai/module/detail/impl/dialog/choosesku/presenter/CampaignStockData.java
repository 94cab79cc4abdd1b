/*
 * Answers SKU stock lookups for the SKU dialog from a map built out of a StockInfo. setStockInfo
 * must run first: it expands the StockInfo's SKU and image maps through SkuStockUtils, passing the
 * fixed selected id and title returned below, and getStock then reads that map by key. Each
 * patched method first asks PatchProxy whether a replacement is registered and, if so, returns
 * through accessDispatch instead.
 */
package com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.impl.dialog.choosesku.SkuDataSource;
import com.ss.android.huimai.module.detail.impl.dialog.choosesku.SkuStockUtils;
import com.ss.android.huimai.module.detail.model.SkuInfo;
import com.ss.android.huimai.module.detail.model.StockInfo;
import com.evsaria.android.utils.log.DebugLog;

import java.util.Map;

public class CampaignStockData implements SkuDataSource {
    public static ChangeQuickRedirect quickRedirect;
    private Map<String, SkuInfo> skuStockMap;
    private StockInfo stockInfo;

    @Override
    public SkuInfo getStock(String skuKey) {
        if (PatchProxy.isSupport(new Object[]{skuKey}, this, quickRedirect, false, 371, new Class[]{String.class}, SkuInfo.class)) {
            return (SkuInfo) PatchProxy.accessDispatch(new Object[]{skuKey}, this, quickRedirect, false, 371, new Class[]{String.class}, SkuInfo.class);
        } else if (this.skuStockMap != null) {
            SkuInfo skuInfo = this.skuStockMap.get(skuKey);
            DebugLog.logInfo("CampaignCompatStockData", "query result:" + skuInfo);
            // Hands back a copy of the stored entry rather than the entry itself; an unknown key,
            // or no map yet, gives null.
            if (skuInfo != null) {
                return skuInfo.copy();
            }
        }
        return null;
    }

    @Override
    public String getSkuTitle() {
        return ";";
    }

    @Override
    public String getSelectedSkuId() {
        return "0";
    }

    @Override
    public void setStockInfo(StockInfo stockInfo) {
        if (!PatchProxy.isSupport(new Object[]{stockInfo}, this, quickRedirect, false, 370, new Class[]{StockInfo.class}, Void.TYPE)) {
            this.stockInfo = stockInfo;
            // A null StockInfo is stored but leaves the previously built map in place.
            if (stockInfo != null) {
                this.skuStockMap = SkuStockUtils.expandSkuStocks(stockInfo.getSkuInfoMap(), stockInfo.getSkuImageMap(), getSelectedSkuId(), getSkuTitle());
            }
            DebugLog.logInfo("CampaignCompatStockData", "stockInfo:" + this.skuStockMap);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{stockInfo}, this, quickRedirect, false, 370, new Class[]{StockInfo.class}, Void.TYPE);
    }
}
