/*
 * Models one goods entry of a listing: id, name, main image, market price, SKU price range,
 * optional top and bottom tag images and an optional campaign. Prices come from `choosePrice`,
 * which returns the SKU minimum when the min/max pair is consistent and a fixed fallback
 * otherwise. `getDisplayPrice` and `getDiscountPrice` switch on whether a valid campaign exists.
 * With one, the SKU price is shown against the campaign price; without one, the market price is
 * shown against the SKU price. `isInvalid` requires a non-empty id and name.
 */
package com.ss.android.huimai.module.detail.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.detail.TagImage;
import com.evsaria.android.base.model.json.JsonModel;
import com.evsaria.android.base.model.json.ProviderHolder;

import org.json.JSONObject;

public class GoodsItem extends ProviderHolder implements JsonModel {

    /**
     * Value `choosePrice` returns whenever the min/max pair fails its checks; it is static but not
     * final, so assigning it changes every later result.
     */
    private static int MAX_INT_MARKET_PRICE = 9999900;

    /**
     * Patch redirect for this class's guarded methods; the nested `Campaign` class checks its own
     * `changeQuickRedirect` field instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect4;

    private String goodsId;
    private TagImage goodsImage;
    private String goodsName;
    private int marketPrice;
    private int skuMinPrice;
    private int skuMaxPrice;
    private TagImage topTagImage;
    private TagImage bottomTagImage;
    private Campaign campaignInfo;

    @Override
    public void initFromJson(JSONObject jsonData) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsonData}, this, changeQuickRedirect4, false, 543, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonData}, this, changeQuickRedirect4, false, 543, new Class[]{JSONObject.class}, void.class);
            return;
        }
        goodsId = jsonData.optString("goods_id");

        // `goodsImage` is always created, even when "img" is missing, so `getGoodsImage` never
        // returns null after parsing; in that case the `TagImage` receives a null object.
        goodsImage = new TagImage();
        JSONObject imgObject = jsonData.optJSONObject("img");
        goodsImage.initFromJson(imgObject);

        goodsName = jsonData.optString("goods_name");
        marketPrice = jsonData.optInt("market_price");
        skuMinPrice = jsonData.optInt("sku_min_price");
        skuMaxPrice = jsonData.optInt("sku_max_price");

        // The tag images and campaign below stay null when their keys are absent or not objects,
        // so their getters can return null.
        JSONObject topTagImgObject = jsonData.optJSONObject("top_tag_img");
        if (topTagImgObject != null) {
            topTagImage = new TagImage();
            topTagImage.initFromJson(topTagImgObject);
        }

        JSONObject bottomTagImgObject = jsonData.optJSONObject("bottom_tag_img");
        if (bottomTagImgObject != null) {
            bottomTagImage = new TagImage();
            bottomTagImage.initFromJson(bottomTagImgObject);
        }

        JSONObject campaignInfoObject = jsonData.optJSONObject("campaign_info");
        if (campaignInfoObject != null) {
            campaignInfo = new Campaign();
            campaignInfo.initFromJson(campaignInfoObject);
        }
    }

    /**
     * An item with an empty or missing "goods_id" or "goods_name" is invalid;
     * `GoodsListPage.parseGoods` drops such items.
     */
    @Override
    public boolean isInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect4, false, 544, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect4, false, 544, new Class[0], boolean.class);
        }
        if (TextUtils.isEmpty(goodsId)) {
            return true;
        }
        if (TextUtils.isEmpty(goodsName)) {
            return true;
        }
        return false;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public TagImage getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * Example: market 5000, SKU range 3000-4000 and campaign range 2500-2500. With a valid
     * campaign the display price is 3000, the SKU minimum; without one it is 5000, the market
     * price. An SKU range of 4000-3000 makes the SKU price the fallback constant.
     */
    public int getDisplayPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect4, false, 545, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect4, false, 545, new Class[0], int.class);
        }
        if(campaignInfo == null || campaignInfo.isInvalid()) {
            return marketPrice;
        } else {
            return choosePrice(skuMinPrice, skuMaxPrice);
        }
    }

    /**
     * Using the same inputs as `getDisplayPrice`, this gives 2500 from the campaign when the
     * campaign is valid, and 3000 from the SKU range otherwise, pairing each display price with
     * its lower price.
     */
    public int getDiscountPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect4, false, 546, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect4, false, 546, new Class[0], int.class);
        }
        if(campaignInfo == null || campaignInfo.isInvalid()) {
            return choosePrice(skuMinPrice, skuMaxPrice);
        } else {
            return campaignInfo.getPrice();
        }
    }

    public TagImage getTopTagImage() {
        return topTagImage;
    }

    public TagImage getBottomTagImage() {
        return bottomTagImage;
    }

    /**
     * Returns "" both when there is no campaign and when the campaign object lacked "campaign_id",
     * so callers cannot tell the two cases apart.
     */
    public String getCampaignId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect4, false, 547, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect4, false, 547, new Class[0], String.class);
        }
        if (campaignInfo != null) {
            return campaignInfo.getCampaignId();
        }
        return "";
    }

    /**
     * Examples: (100, 200) gives 100, (100, 100) gives 100, (200, 100) gives the fallback, and (0,
     * 100) gives the fallback because 0 fails the positivity check.
     */
    public static int choosePrice(int minPrice, int maxPrice) {
        if((minPrice > 0) && (maxPrice > 0) && (maxPrice >= minPrice)) {
            return minPrice;
        }
        return MAX_INT_MARKET_PRICE;
    }

    /**
     * Campaign pricing nested in a goods item, holding its own SKU price range and id.
     */
    public static final class Campaign implements JsonModel {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String campaignId;
        private int skuMinPrice;
        private int skuMaxPrice;

        public String getCampaignId() {
            return campaignId;
        }

        /**
         * Always the campaign's SKU minimum once `isInvalid` is false, since that check repeats
         * `choosePrice`'s conditions; otherwise it returns the fallback constant.
         */
        public int getPrice() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 548, new Class[0], int.class)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 548, new Class[0], int.class);
            }
            return choosePrice(skuMinPrice, skuMaxPrice);
        }

        @Override
        public void initFromJson(JSONObject jsonData) {
            if (PatchProxy.isSupport(new Object[]{jsonData}, this, changeQuickRedirect, false, 549, new Class[]{JSONObject.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{jsonData}, this, changeQuickRedirect, false, 549, new Class[]{JSONObject.class}, void.class);
                return;
            }
            campaignId = jsonData.optString("campaign_id");
            skuMinPrice = jsonData.optInt("sku_min_price");
            skuMaxPrice = jsonData.optInt("sku_max_price");
        }

        /**
         * Invalid when either bound is zero or negative, or when max is below min; missing keys
         * parse as 0 and so make the campaign invalid.
         */
        @Override
        public boolean isInvalid() {
            if((skuMinPrice <= 0) ||
                    (skuMaxPrice <= 0) ||
                    (skuMaxPrice < skuMinPrice)) {
                return true;
            } else {
                return false;
            }
        }
    }

}
