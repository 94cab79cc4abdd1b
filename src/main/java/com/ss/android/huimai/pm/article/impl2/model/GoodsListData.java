/*
 * Parses a goods-list response into ShoppingGuideProduct entries and optional share data. Each
 * parsed product is given this holder's provider as its shop info, which GoodsInfo.bindProduct
 * later reads as the shop id. Products that report themselves invalid are dropped, so the list
 * holds only usable entries.
 */
package com.ss.android.huimai.pm.article.impl2.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;
import com.evsaria.android.base.model.json.ProviderHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsListData extends ProviderHolder implements JsonModel {
    public static ChangeQuickRedirect patchRedirect;
    private List<ShoppingGuideProduct> goods;
    private ShareInfo shareInfo;

    public static class ShareInfo {
        public String shareText;
        public String desc;
        public String url;
        public String cover;
    }

    public void initFromJson(JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, patchRedirect, false, 1947, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, patchRedirect, false, 1947, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        ShoppingGuideProduct shoppingGuideProduct;
        JSONArray optJSONArray = jSONObject.optJSONArray("goods_list");
        // goods stays null when goods_list is missing, so callers can tell an absent list from an
        // empty one.
        if (optJSONArray != null) {
            this.goods = new ArrayList();
            for (int i = 0; i < optJSONArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed on to the product unchanged.
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                shoppingGuideProduct = new ShoppingGuideProduct();
                shoppingGuideProduct.initFromJson(optJSONObject);
                // The provider is attached before the validity check, so every kept product
                // carries the shared provider.
                shoppingGuideProduct.setShopInfo(getProvider());
                if (!shoppingGuideProduct.isInvalid()) {
                    this.goods.add(shoppingGuideProduct);
                }
            }
        }
        JSONObject shareJson = jSONObject.optJSONObject("share_info");
        // shareInfo stays null without a share_info object. Keys missing inside it become empty
        // strings.
        if (shareJson != null) {
            shareInfo = new ShareInfo();
            shareInfo.shareText = shareJson.optString("share_text");
            shareInfo.url = shareJson.optString("url");
            shareInfo.cover = shareJson.optString("cover");
            shareInfo.desc = shareJson.optString("desc");
        }
    }

    public List<ShoppingGuideProduct> getGoods() {
        return this.goods;
    }

    /**
     * Always false, so this response object is never rejected as a whole.
     */
    public boolean isInvalid() {
        return false;
    }
}
