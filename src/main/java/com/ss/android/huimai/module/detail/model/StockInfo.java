/*
 * Parses SKU stock data from JSON into two maps: each object under "stock" becomes a SkuInfo
 * stored under its key, and each entry of "pic_map" becomes a key-to-image string. The maps start
 * empty and are only added to, so parsing twice merges the results, and later values replace
 * earlier ones with the same key. The getters return the stored maps themselves, so changes made
 * by callers show up here. @Keep stops code shrinking from removing or renaming the class.
 */
package com.ss.android.huimai.module.detail.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class StockInfo implements JsonModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * SKU key to image string from "pic_map"; filled only when "stock" is present.
     */
    private Map<String, String> skuCategoryImg = new HashMap();
    private Map<String, SkuInfo> skuInfoMap = new HashMap();

    @Override
    public void initFromJson(JSONObject jsonObject) throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 561, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 561, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // jsonObject must not be null, since it is read directly.
        JSONObject stockJson = jsonObject.optJSONObject("stock");
        if (stockJson != null) {
            Iterator<String> it = stockJson.keys();
            if (it == null) {
                return;
            }
            JSONObject skuJson;
            while (it.hasNext()) {
                String key = it.next();
                // Entries whose value is not a JSON object give null here and are skipped, so the
                // map holds only parsed SKUs.
                skuJson = stockJson.optJSONObject(key);
                if (skuJson != null) {
                    SkuInfo skuInfo = new SkuInfo();
                    skuInfo.initFromJson(skuJson);
                    this.skuInfoMap.put(key, skuInfo);
                }
            }
            // pic_map is read only inside the stock branch, so a payload without "stock" leaves
            // the image map empty even if it has "pic_map".
            JSONObject picMapJson = jsonObject.optJSONObject("pic_map");
            if (picMapJson != null) {
                Iterator<String> picKeys = picMapJson.keys();
                if (picKeys != null) {
                    while (picKeys.hasNext()) {
                        String skuKey = picKeys.next();
                        // optString stores non-string values in their text form.
                        this.skuCategoryImg.put(skuKey, picMapJson.optString(skuKey));
                    }
                }
            }
        }
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    /**
     * Returns the live map; the field starts as an empty map, so the creation branch is only a
     * fallback.
     */
    public Map<String, SkuInfo> getSkuInfoMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 562, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 562, new Class[0], Map.class);
        } else if (this.skuInfoMap != null) {
            return this.skuInfoMap;
        } else {
            Map hashMap = new HashMap();
            this.skuInfoMap = hashMap;
            return hashMap;
        }
    }

    public Map<String, String> getSkuImageMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 563, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 563, new Class[0], Map.class);
        } else if (this.skuCategoryImg != null) {
            return this.skuCategoryImg;
        } else {
            Map hashMap = new HashMap();
            this.skuCategoryImg = hashMap;
            return hashMap;
        }
    }
}
