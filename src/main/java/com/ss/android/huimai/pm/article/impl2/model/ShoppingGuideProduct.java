/*
 * Extends the base product model with list-specific state parsed from JSON: sale flags, image,
 * coupons, apply count, rating percent, campaign, and the cart and buy buttons. The base class
 * parses its fields first and this class then adds its own; GoodsListData attaches the shop
 * provider afterwards through setShopInfo. GoodsInfo.bindProduct and
 * ShoppingGuideHelper.toProductSku read the parsed values.
 */
package com.ss.android.huimai.pm.article.impl2.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.detail.ProductStatic;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.TagImage;
import com.evsaria.android.base.model.detail.sku.SkuButton;
import com.evsaria.android.base.model.json.JsonModel;
import com.evsaria.android.base.model.json.ValueProvider;
import com.evsaria.android.shell.json.JsonListParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingGuideProduct extends ProductStatic {
    public static ChangeQuickRedirect patchRedirect;
    private SkuButton buyButton;
    private SkuButton cartButton;
    private SaleCampaign campaign;
    private List<String> coupons;
    private ProductPrice comments;
    private TagImage image;
    private boolean offline;
    public ValueProvider shopInfo;
    private boolean soldOut;
    private String sellDesc;
    private int applyCount;

    /**
     * Holds the count and value read from comments.percent. Only value is exposed, and GoodsInfo
     * prints it as a percent.
     */
    public static class ProductPrice implements JsonModel {
        public static ChangeQuickRedirect patchRedirect;
        private int count;
        private float value;

        public void initFromJson(JSONObject jSONObject) throws Exception {
            if (PatchProxy.isSupport(new Object[]{jSONObject}, this, patchRedirect, false, 1949, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jSONObject}, this, patchRedirect, false, 1949, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            if (jSONObject != null) {
                this.count = jSONObject.optInt("count");
                // optDouble returns NaN when value is missing, so the stored value is NaN, not 0.
                this.value = (float) jSONObject.optDouble("value");
            }
        }

        public boolean isInvalid() {
            return false;
        }

        public float getValue() {
            return this.value;
        }
    }

    public void initFromJson(JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, patchRedirect, false, 1948, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, patchRedirect, false, 1948, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // The base fields are parsed first, and this call also runs when the JSON is null.
        super.initFromJson(jSONObject);
        if (jSONObject != null) {
            this.soldOut = jSONObject.optBoolean("is_sell_out");
            this.offline = jSONObject.optBoolean("is_offline");
            // image and campaign are created whenever the JSON is non-null, even when their keys
            // are missing, so their getters return null only after a null JSON.
            this.image = new TagImage();
            this.image.initFromJson(jSONObject.optJSONObject("img"));
            this.sellDesc = jSONObject.optString("sell_desc");
            this.coupons = JsonListParser.parseList(jSONObject.optJSONArray("coupons"), String.class);
            // has_apply is read as an int, and hasApplied is true for any positive count.
            this.applyCount = jSONObject.optInt("has_apply");
            // The rating sits under comments.percent; if either level is missing, comments stays
            // null.
            JSONObject optJSONObject = jSONObject.optJSONObject("comments");
            if (optJSONObject != null) {
                optJSONObject = optJSONObject.optJSONObject("percent");
                if (optJSONObject != null) {
                    this.comments = new ProductPrice();
                    this.comments.initFromJson(optJSONObject);
                }
            }
            this.campaign = new SaleCampaign();
            this.campaign.initFromJson(jSONObject.optJSONObject("campaign_info"));
            JSONArray optJSONArray = jSONObject.optJSONArray("action_buttons");
            if (optJSONArray != null) {
                // Only parsed buttons are kept. A later button of the same kind replaces an
                // earlier one, and invalid buttons or buttons of other kinds are skipped.
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject jSONObject3 = optJSONArray.getJSONObject(i);
                    SkuButton skuButton = new SkuButton();
                    skuButton.initFromJson(jSONObject3);
                    if (!skuButton.isInvalid()) {
                        if (skuButton.isAddCart()) {
                            this.cartButton = skuButton;
                        } else if (skuButton.isBuy()) {
                            this.buyButton = skuButton;
                        }
                    }
                }
                // This return skips the defaults, so an empty action_buttons array leaves both
                // buttons null.
                return;
            }
            // The default cart and buy buttons are created only when action_buttons is missing
            // altogether.
            this.cartButton = new SkuButton("add_cart", "加入购物车");
            this.buyButton = new SkuButton("buy", "立即购买");
        }
    }

    public ValueProvider getShopInfo() {
        return this.shopInfo;
    }

    public void setShopInfo(ValueProvider valueProvider) {
        this.shopInfo = valueProvider;
    }

    public List<String> getCoupons() {
        return this.coupons;
    }

    public boolean hasApplied() {
        return this.applyCount > 0;
    }

    public SaleCampaign getCampaign() {
        return this.campaign;
    }

    public boolean isSoldOut() {
        return this.soldOut;
    }

    public boolean isOffline() {
        return this.offline;
    }

    public ProductPrice getComments() {
        return this.comments;
    }

    public TagImage getImage() {
        return this.image;
    }

    public String getSellDesc() {
        return this.sellDesc;
    }

    public SkuButton getCartButton() {
        return this.cartButton;
    }

    public SkuButton getBuyButton() {
        return this.buyButton;
    }
}
