/*
 * Parses the static product response into a ProductStatic: BaseBodyParser calls parseDataObject,
 * which logs the JSON and creates the model from it.
 */
package com.ss.android.huimai.module.detail.network.parser;

import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.evsaria.android.base.model.detail.ProductStatic;
import com.evsaria.android.utils.log.DebugLog;

import org.json.JSONObject;

public class ProductStaticParser extends BaseBodyParser<ProductStatic> {


    @Override
    public ProductStatic parseDataObject(JSONObject jsonObject) throws Exception {
        return parseProductStatic(jsonObject);
    }

    public ProductStatic parseProductStatic(JSONObject jsonObject) throws Exception{
        DebugLog.logInfo("ProductStaticParser", "static parser---" + jsonObject);
        // A model is created and returned for any input, including null, so this parser never
        // returns null itself.
        ProductStatic model = new ProductStatic();
        model.initFromJson(jsonObject);
        return model;
    }
}
