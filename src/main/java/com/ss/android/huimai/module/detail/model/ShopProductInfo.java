/*
 * Product entry in a shop listing, filled field by field from a JSON object through initFromJson
 * and read through getters. @Keep stops code shrinking from removing or renaming the class and its
 * members.
 */
package com.ss.android.huimai.module.detail.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.shell.json.JsonInitializable;

import org.json.JSONObject;

@Keep
public class ShopProductInfo implements JsonInitializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String product_id;
    private String img;
    private int market_price;
    private int discount_price;
    private int pay_type;
    private int biz_type;
    private String name;

    @Override
    public void initFromJson(JSONObject jsonObject) throws Exception {
        // When PatchProxy reports a redirect for this method, the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 444, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 444, new Class[]{JSONObject.class}, Void.TYPE);
        } else if (jsonObject != null) {
            // Keys missing from the JSON become an empty string for optString and 0 for optInt, so
            // no exception is thrown for absent data.
            img = jsonObject.optString("img");
            discount_price = jsonObject.optInt("discount_price");
            market_price = jsonObject.optInt("market_price");
            product_id = jsonObject.optString("product_id");
            pay_type = jsonObject.optInt("pay_type");
            biz_type = jsonObject.optInt("biz_type");
            name = jsonObject.optString("name");
        }
    }

    public String getImg() {
        return img;
    }

    public int getDiscount_price() {
        return discount_price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
