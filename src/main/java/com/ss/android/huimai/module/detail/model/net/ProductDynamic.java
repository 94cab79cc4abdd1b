/*
 * Builds the changing part of a product detail page from JSON: coupons, coupon eligibility, shop
 * counts, comment summary, sale campaign and the add-to-cart and buy buttons. initFromJson fills
 * the fields in one pass and the getters expose them. Before it runs, or after it receives null,
 * the fields hold nulls and defaults.
 */
package com.ss.android.huimai.module.detail.model.net;

import android.support.annotation.Keep;

import com.ss.android.huimai.module.detail.model.CommentSummary;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.sku.SkuButton;
import com.evsaria.android.base.model.json.JsonModel;
import com.evsaria.android.shell.json.JsonListParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class ProductDynamic implements JsonModel {

    private CommentSummary comments;
    private SaleCampaign campaignInfo;

    private List<String> coupons;
    private int has_apply;

    private String shop_follow_count;
    private String shop_product_count;

    private SkuButton addCartButton;
    private SkuButton buyButton;

    private boolean is_shop_recommend;

    @Override
    public boolean isInvalid() {
        // Always reports valid, even when parsing was skipped for null JSON.
        return false;
    }

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        if (json == null) {
            return;
        }
        coupons = JsonListParser.parseList(json.optJSONArray("coupons"), String.class);

        // Missing keys take the org.json defaults: 0 for has_apply, an empty string for the counts
        // and false for the flag.
        has_apply = json.optInt("has_apply");
        shop_follow_count = json.optString("shop_follow_count");
        shop_product_count = json.optString("shop_product_count");
        is_shop_recommend = json.optBoolean("is_shop_recommend");

        // Both nested models are created even when their JSON object is absent, so after parsing
        // non-null JSON their getters return objects, not null.
        comments = new CommentSummary();
        comments.initFromJson(json.optJSONObject("comments"));

        campaignInfo = new SaleCampaign();
        campaignInfo.initFromJson(json.optJSONObject("campaignInfo"));

        JSONArray buttons = json.optJSONArray("action_buttons");
        // Defaults apply only when the array is missing. A present array with no valid entry of a
        // kind leaves that button null, and a later entry of the same kind replaces an earlier
        // one.
        if (buttons != null) {
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject button = buttons.getJSONObject(i);
                SkuButton skuButton = new SkuButton();
                skuButton.initFromJson(button);
                if (!skuButton.isInvalid()) {
                    if (skuButton.isAddCart()) {
                        addCartButton = skuButton;
                    } else if (skuButton.isBuy()) {
                        buyButton = skuButton;
                    }
                }
            }
        } else {
            // Default buttons when the response carries none
            addCartButton = new SkuButton("add_cart", "加入购物车");
            buyButton = new SkuButton("buy", "立即购买");
        }
    }

    public List<String> getCoupons() {
        return coupons;
    }

    public boolean hasCouponApply() {
        // Any positive value counts: 1 gives true, while 0 (the value for a missing key) or a
        // negative number gives false.
        return has_apply > 0;
    }

    public CommentSummary getComments() {
        return comments;
    }

    public SaleCampaign getCampaignInfo() {
        return campaignInfo;
    }

    public void setCampaignInfo(SaleCampaign campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    public SkuButton getAddCartButton() {
        return addCartButton;
    }

    public void setAddCartButton(SkuButton addCartButton) {
        this.addCartButton = addCartButton;
    }

    public SkuButton getBuyButton() {
        return buyButton;
    }

    public void setBuyButton(SkuButton buyButton) {
        this.buyButton = buyButton;
    }
}
