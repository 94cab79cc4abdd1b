/*
 * Models one goods item in a search feed. initFromJson fills it from a JSON object: it reads the
 * id, name, prices and sell description, builds up to three ImageModels through fillImage and,
 * when present, a nested CampaignInfo. The price getters choose between campaign and item prices
 * by asking CampaignInfo whether its own SKU range is valid. isInvalid rejects items with no id or
 * name, which is how SearchResult drops entries. extraInfo is set by the owner and replaced with a
 * DefaultValueProvider if it is still unset when read.
 */
package com.ss.android.huimai.pm_feedui.search.data;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pi_feedrepo.model.BaseFeedCell;
import com.ss.android.huimai.pi_feedrepo.model.Goods;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.json.DefaultValueProvider;
import com.evsaria.android.base.model.json.JsonModel;
import com.evsaria.android.base.model.json.ValueProvider;

import org.json.JSONObject;

public class SearchGoods extends BaseFeedCell implements JsonModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String goodsId;
    private ImageModel image;
    private String goodsName;
    private int marketPrice;
    private int skuMinPrice;
    private int skuMaxPrice;
    private String sellDesc;
    private ImageModel topTagImage;
    private ImageModel bottomTagImage;
    private CampaignInfo campaignInfo;
    private ValueProvider extraInfo;
    private int position;

    @Override
    public void initFromJson(JSONObject jsonObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3406, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3406, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }

        // A null object leaves every field at its previous value, so a fresh instance stays
        // invalid because goodsId and goodsName remain null.
        if (jsonObject == null) {
            return;
        }
        // optString gives "" for a missing key and optInt gives 0, so absent text fields read as
        // empty and absent prices read as 0.
        goodsId = jsonObject.optString("goods_id");
        JSONObject imgJsonObject = jsonObject.optJSONObject("img");
        // Each image is created only when its key holds a JSON object; otherwise the field stays
        // null and its getter returns null.
        if (imgJsonObject != null) {
            image = new ImageModel();
            fillImage(imgJsonObject, image);
        }
        JSONObject topTagJsonObject = jsonObject.optJSONObject("top_tag_img");
        if (topTagJsonObject != null) {
            topTagImage = new ImageModel();
            fillImage(topTagJsonObject, topTagImage);
        }
        JSONObject bottomTagJsonObject = jsonObject.optJSONObject("bottom_tag_img");
        if (bottomTagJsonObject != null) {
            bottomTagImage = new ImageModel();
            fillImage(bottomTagJsonObject, bottomTagImage);
        }
        goodsName = jsonObject.optString("goods_name");
        marketPrice = jsonObject.optInt("market_price");
        skuMinPrice = jsonObject.optInt("sku_min_price");
        skuMaxPrice = jsonObject.optInt("sku_max_price");
        sellDesc = jsonObject.optString("sell_desc");
        JSONObject campaignInfoJsonObject = jsonObject.optJSONObject("campaign_info");
        // Without campaign_info the field stays null, and the price getters fall back to the
        // item's own prices.
        if (campaignInfoJsonObject != null) {
            campaignInfo = new CampaignInfo();
            campaignInfo.initFromJson(campaignInfoJsonObject);
        }
    }

    private void fillImage(JSONObject jsonObject, ImageModel image) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, image}, this, changeQuickRedirect, false, 3407, new Class[]{JSONObject.class, ImageModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, image}, this, changeQuickRedirect, false, 3407, new Class[]{JSONObject.class, ImageModel.class}, Void.TYPE);
            return;
        }

        // Missing keys give an empty uri and a width and height of zero, not a failure.
        image.setUri(jsonObject.optString("src"));
        image.setWidth(jsonObject.optInt("width"));
        image.setHeight(jsonObject.optInt("height"));
    }

    public String getGoodsId() {
        return goodsId;
    }

    public ImageModel getImage() {
        return image;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3408, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3408, new Class[0], Integer.TYPE);
        }

        // A campaign that is present but invalid is treated like no campaign. With campaign SKUs
        // 800 and 900 and item SKUs 1000 and 1200, the result is Goods.getProductPrice(800, 900).
        // If the campaign min were 0, the campaign is invalid and the result is
        // Goods.getProductPrice(1000, 1200).
        if (campaignInfo != null && !campaignInfo.isInvalid()) {
            return campaignInfo.getPrice();
        }
        return Goods.getProductPrice(skuMinPrice, skuMaxPrice);
    }

    /**
     * 返回展示的对比价格：营销有效时返回 SKU 价格，否则返回市场价
     */
    public int getDisplayPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3409, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3409, new Class[0], Integer.TYPE);
        }

        // This pairs with getPrice. With campaign 800/900, item 1000/1200 and market 1500,
        // getPrice uses the campaign range and this returns Goods.getProductPrice(1000, 1200).
        // With no valid campaign, getPrice uses the item range and this returns 1500.
        if (campaignInfo != null && !campaignInfo.isInvalid()) {
            return Goods.getProductPrice(skuMinPrice, skuMaxPrice);
        }
        return marketPrice;
    }

    public String getSellDesc() {
        return sellDesc;
    }

    public ImageModel getTopTagImage() {
        return topTagImage;
    }

    public ImageModel getBottomTagImage() {
        return bottomTagImage;
    }

    public String getCampaignId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3410, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3410, new Class[0], String.class);
        }

        // There is no validity check here, so an invalid campaign still reports its id. campaignId
        // is private to the nested class but readable because both classes share one top-level
        // class. Without a campaign the result is "".
        return campaignInfo != null ? campaignInfo.campaignId : "";
    }

    public void setExtraInfo(ValueProvider extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ValueProvider getExtraInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3411, new Class[0], ValueProvider.class)) {
            return (ValueProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3411, new Class[0], ValueProvider.class);
        }

        // The default is stored, so later calls return the same provider and the body never
        // returns null.
        if (extraInfo == null) {
            extraInfo = new DefaultValueProvider();
        }
        return extraInfo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean isInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3412, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3412, new Class[0], Boolean.TYPE);
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing goods_id or goods_name, which
        // optString reads as "", marks the item invalid.
        if (TextUtils.isEmpty(goodsId)) {
            return true;
        }
        if (TextUtils.isEmpty(goodsName)) {
            return true;
        }
        return false;
    }

    @Override
    public int getCellType() {
        return FeedCellType.Constants.SEARCH_GOODS;
    }

    /**
     * Holds the campaign SKU prices for an item; the outer price getters use it only when its
     * isInvalid returns false.
     */
    public static final class CampaignInfo implements JsonModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String campaignId;
        private int skuMinPrice;
        private int skuMaxPrice;

        public int getPrice() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3413, new Class[0], Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3413, new Class[0], Integer.TYPE);
            }

            return Goods.getProductPrice(skuMinPrice, skuMaxPrice);
        }

        @Override
        public void initFromJson(JSONObject jsonObject) throws Exception {
            if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3414, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3414, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }

            if (jsonObject == null) {
                return;
            }

            campaignId = jsonObject.optString("campaign_id");
            skuMinPrice = jsonObject.optInt("sku_min_price");
            skuMaxPrice = jsonObject.optInt("sku_max_price");
        }

        @Override
        public boolean isInvalid() {
            // A campaign is valid only when both SKU prices are positive and the max is not below
            // the min. So 500/500 is valid, while 500/300 is not, and neither is a missing key
            // read as 0.
            return skuMinPrice <= 0 || skuMaxPrice <= 0 || skuMaxPrice < skuMinPrice;
        }
    }
}
