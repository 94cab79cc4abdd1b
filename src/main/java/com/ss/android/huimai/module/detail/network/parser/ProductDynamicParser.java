/*
 * Parses the dynamic product response into a ProductDynamic through parseDataObject, logging the
 * raw JSON first; getDescription returns null and getSource just returns getDescription, so both
 * report null.
 */
package com.ss.android.huimai.module.detail.network.parser;

import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.module.detail.model.net.ProductDynamic;
import com.evsaria.android.utils.log.DebugLog;

import org.json.JSONObject;

public class ProductDynamicParser extends BaseBodyParser<ProductDynamic> {

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getSource() {
        return getDescription();
    }

    @Override
    public ProductDynamic parseDataObject(JSONObject jsonObject) throws Exception {
        return parseProductDynamic(jsonObject);
    }

    public ProductDynamic parseProductDynamic(JSONObject jsonObject) throws Exception{
        DebugLog.logInfo("ProductDynamicParser", "dynamic parser---" + jsonObject);
        // The model is built even for a null body and is left to initFromJson.
        ProductDynamic model = new ProductDynamic();
        model.initFromJson(jsonObject);
        return model;
    }
}
