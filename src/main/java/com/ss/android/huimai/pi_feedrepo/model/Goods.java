/*
 * Gson model of one goods card, also used as the element type of a block's goods list. Prices come
 * from the sku min/max fields and, when present and valid, from the nested campaign info. getPrice
 * and getMarketPrice both go through getProductPrice and CampaignInfo.hasValidSkuPrice, so a valid
 * campaign moves the goods' own min price into the market-price slot. The layout type comes from
 * the middle/big flags, which have setters for callers to fill, as do requestId and size.
 */
package com.ss.android.huimai.pi_feedrepo.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedRepoConstants.FeedCellType;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.VideoModel;

import java.io.Serializable;
import java.util.Objects;

@SuppressWarnings("WeakerAccess")
public class Goods extends BaseFeedCell implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("goods_id")
    private String goodsId;

    @SerializedName("img")
    private ImageModel imageModel;

    @SerializedName("goods_name")
    private String goodsName;

    @SerializedName("recommend_title")
    private String recommendTitle;

    @SerializedName("recommend_desc")
    private String recommendDesc;

    @SerializedName("sell_desc")
    private String sellDesc;

    /**
     * Integer sku price bounds; getProductPrice treats a pair as usable only when both are
     * positive and max is not below min.
     */
    @SerializedName("sku_min_price")
    private int skuMinPrice;

    @SerializedName("sku_max_price")
    private int skuMaxPrice;

    @SerializedName("scheme_url")
    private String schemeUrl;

    @SerializedName("video_info")
    private VideoModel videoModel;

    /**
     * getMarketPrice returns this as-is only when no valid campaign price exists.
     */
    @SerializedName("market_price")
    private int marketPrice;

    @SerializedName("product_label")
    private String[] productLabel;

    @SerializedName("top_tag_img")
    private ImageModel topTagImg;

    @SerializedName("bottom_tag_img")
    private ImageModel bottomTagImg;

    /**
     * Optional; when null or invalid, pricing falls back to the goods' own sku range.
     */
    @SerializedName("campaign_info")
    private CampaignInfo campaignInfo;

    /**
     * No server key is annotated for these flags; callers set them through setMiddleGoods and
     * setBigGoods to choose the layout.
     */
    private boolean isMiddleGoods;

    private boolean isBigGoods;

    private String requestId;

    /**
     * Written by setGoodsSize and read by getSize; nothing else in this class uses it.
     */
    private int size;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public ImageModel getImageModel() {
        return imageModel;
    }

    public void setImageModel(ImageModel imageModel) {
        this.imageModel = imageModel;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }

    public String getSellDesc() {
        return sellDesc;
    }

    public void setSellDesc(String sellDesc) {
        this.sellDesc = sellDesc;
    }

    public int getSkuMinPrice() {
        return skuMinPrice;
    }

    public void setSkuMinPrice(int skuMinPrice) {
        this.skuMinPrice = skuMinPrice;
    }

    public int getSkuMaxPrice() {
        return skuMaxPrice;
    }

    public void setSkuMaxPrice(int skuMaxPrice) {
        this.skuMaxPrice = skuMaxPrice;
    }

    /**
     * Returns the campaign's min price when a valid campaign exists, otherwise the goods' own min
     * price through getProductPrice. Example: sku 2990–3990 with campaign 1990–1990 gives 1990;
     * with no campaign it gives 2990; sku 0–3990 with no campaign gives 9999900.
     */
    public int getPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1102, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1102, new Class[0], Integer.TYPE)).intValue();
        }
        if (campaignInfo == null || !campaignInfo.hasValidSkuPrice()) {
            return getProductPrice(this.skuMinPrice, this.skuMaxPrice);
        }
        return campaignInfo.getSkuPrice();
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    /**
     * With a valid campaign, the goods' own validated min price becomes the market price, so the
     * example above gives 2990 next to a price of 1990. Without one, the parsed market_price is
     * returned unchanged, even when it is zero.
     */
    public int getMarketPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1103, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1103, new Class[0], Integer.TYPE)).intValue();
        }
        if (campaignInfo == null || !campaignInfo.hasValidSkuPrice()) {
            return this.marketPrice;
        }
        return getProductPrice(this.skuMinPrice, this.skuMaxPrice);
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String[] getProductLabel() {
        return productLabel;
    }

    public void setProductLabel(String[] productLabel) {
        this.productLabel = productLabel;
    }

    public ImageModel getTopTagImg() {
        return topTagImg;
    }

    public void setTopTagImg(ImageModel topTagImg) {
        this.topTagImg = topTagImg;
    }

    public ImageModel getBottomTagImg() {
        return bottomTagImg;
    }

    public void setBottomTagImg(ImageModel bottomTagImg) {
        this.bottomTagImg = bottomTagImg;
    }

    public CampaignInfo getCampaignInfo() {
        return campaignInfo;
    }

    public void setCampaignInfo(CampaignInfo campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    /**
     * Returns the empty string when there is no campaign info; if the campaign lacks campaign_id,
     * the result is null rather than empty.
     */
    public String getCampaign_id() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1104, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1104, new Class[0], String.class);
        }
        if (campaignInfo != null) {
            return campaignInfo.getCampaignId();
        }
        return "";
    }

    /**
     * Returns skuMinPrice when both bounds are positive and ordered, else the fixed value 9999900.
     * For example, (500, 800) gives 500, while (800, 500), (0, 800) and (500, 0) all give 9999900;
     * equal bounds such as (500, 500) count as valid.
     */
    public static int getProductPrice(int skuMinPrice, int skuMaxPrice) {
        return (skuMinPrice <= 0 || skuMaxPrice <= 0 || skuMaxPrice < skuMinPrice) ? 9999900 : skuMinPrice;
    }

    /**
     * Compares the two sku bounds and eight parsed content fields. marketPrice, labels, tag
     * images, campaignInfo, the layout flags, requestId and size are ignored, so a change to the
     * campaign price alone leaves two Goods equal.
     */
    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1105, new Class[]{Object.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1105, new Class[]{Object.class}, Boolean.TYPE);
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Goods goods = (Goods) o;
        return (this.skuMinPrice != goods.skuMinPrice || this.skuMaxPrice != goods.skuMaxPrice || !Objects.equals(this.goodsId, goods.goodsId) || !Objects.equals(this.imageModel, goods.imageModel) || !Objects.equals(this.goodsName, goods.goodsName) || !Objects.equals(this.recommendTitle, goods.recommendTitle) || !Objects.equals(this.recommendDesc, goods.recommendDesc) || !Objects.equals(this.sellDesc, goods.sellDesc) || !Objects.equals(this.schemeUrl, goods.schemeUrl) || !Objects.equals(this.videoModel, goods.videoModel)) ? false : true;
    }

    /**
     * Hashes exactly the ten fields that equals compares, boxing the two prices, so equal goods
     * produce equal hashes.
     */
    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1106, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1106, new Class[0], Integer.TYPE)).intValue();
        }
        return Objects.hash(goodsId, imageModel, goodsName, recommendTitle, recommendDesc, sellDesc, Integer.valueOf(skuMinPrice), Integer.valueOf(skuMaxPrice), schemeUrl, videoModel);
    }

    /**
     * isMiddleGoods is checked first, so a cell flagged both middle and big is laid out as
     * HORIZONTAL_GOODS; with neither flag it is VERTICAL_GOODS. Unlike the other derived getters,
     * it has no PatchProxy guard.
     */
    @Override
    public int getCellType() {
        if (isMiddleGoods) {
            return FeedCellType.HORIZONTAL_GOODS;
        } else if (isBigGoods) {
            return FeedCellType.BIG_VERTICAL_GOODS;
        } else {
            return FeedCellType.VERTICAL_GOODS;
        }
    }

    public void setMiddleGoods(boolean isMiddleGoods) {
        this.isMiddleGoods = isMiddleGoods;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setBigGoods(boolean bigGoods) {
        isBigGoods = bigGoods;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setGoodsSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return this.size;
    }

    /**
     * Campaign pricing nested under campaign_info, with its own sku bounds checked by the same
     * rule as the outer ones.
     */
    public static final class CampaignInfo implements Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("campaign_id")
        private String campaignId;

        @SerializedName("sku_min_price")
        private int skuMinPrice;

        @SerializedName("sku_max_price")
        private int skuMaxPrice;

        public String getCampaignId() {
            return campaignId;
        }

        /**
         * Goes through getProductPrice, so a direct call on invalid bounds returns 9999900.
         * Goods.getPrice only reaches it after hasValidSkuPrice passes, and then it returns
         * skuMinPrice.
         */
        public int getSkuPrice() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1107, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1107, new Class[0], Integer.TYPE)).intValue();
            }
            return getProductPrice(this.skuMinPrice, this.skuMaxPrice);
        }

        /**
         * Mirrors the valid branch of getProductPrice: both bounds must be positive and max must
         * not be below min.
         */
        public boolean hasValidSkuPrice() {
            return this.skuMinPrice > 0 && this.skuMaxPrice > 0 && this.skuMaxPrice >= this.skuMinPrice;
        }

    }

}
