/*
 * Holds merchant scores read from JSON: the scores stay strings and the gaps become floats.
 * isInvalid is always false, so a DsrInfo is never dropped.
 */
package com.evsaria.android.base.model.detail;

import com.google.gson.annotations.SerializedName;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class DsrInfo implements JsonModel {

    private String merchantId; //商家id
    private String shopScore;
    private String productScore;
    private String logisticsScore;
    private float gapShop;
    private float gapProduct;
    private float gapLogistics;
    /**
     * The Gson name applies only when Gson maps this class; initFromJson reads the same "default"
     * key by hand.
     */
    @SerializedName("default")
    private float defaultGap; //默认

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        if (json == null) {
            return;
        }

        merchantId = json.optString("merchant_id");
        shopScore = json.optString("shop");
        productScore = json.optString("product");
        logisticsScore = json.optString("logistics");
        // optDouble yields NaN for a missing or non-numeric key, so an absent gap becomes
        // Float.NaN, not 0.
        gapShop = (float) json.optDouble("gap_shop");
        gapProduct = (float) json.optDouble("gap_product");
        gapLogistics = (float) json.optDouble("gap_logistics");
        defaultGap = (float) json.optDouble("default");
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

}
