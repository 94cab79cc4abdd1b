/*
 * Parses the stock response into a StockInfo: parseDataObject hands the JSON to parseStockInfo,
 * which logs it under the SKUInfoParser tag and builds the model.
 */
package com.ss.android.huimai.module.detail.network.parser;

import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.module.detail.model.StockInfo;
import com.evsaria.android.utils.log.DebugLog;

import org.json.JSONObject;

public class StockInfoParser extends BaseBodyParser<StockInfo> {


    @Override
    public StockInfo parseDataObject(JSONObject jsonObject) throws Exception {
        return parseStockInfo(jsonObject);
    }
    public StockInfo parseStockInfo(JSONObject jsonObject) {
        DebugLog.logInfo("SKUInfoParser", "sku parser---" + jsonObject);
        // A null body gives null, not an empty StockInfo.
        if (jsonObject != null) {
            StockInfo model = new StockInfo();
            model.initFromJson(jsonObject);
            return model;
        }
        return null;
    }
}
