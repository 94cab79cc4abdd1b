/*
 * Holds a shop name and id read from the "shop_name" and "shop_id" JSON keys; isInvalid always
 * reports false.
 */
package com.ss.android.huimai.project.pagedebug.model;

import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class ShopInfo implements JsonModel {
    private String shopName;
    private String shopId;

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public void initFromJson(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            return;
        }
        // optString yields an empty string, not null, when a key is missing.
        shopName = jsonObject.optString("shop_name");
        shopId = jsonObject.optString("shop_id");
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
}
