/*
 * Gson model of a product feed cell. It maps the server's snake_case keys onto plain fields with
 * matching getters and setters and no derived logic. getCellType fixes its layout type at 1. It
 * overrides neither equals nor hashCode, so two instances compare by identity. Ids arrive in mixed
 * types: id is a long; cid, first_cid and second_cid are ints; group_id, goods_id and shop_id are
 * strings.
 */
package com.ss.android.huimai.pi_feedrepo.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.evsaria.android.base.model.ImageModel;

import java.io.Serializable;

public class Product extends BaseFeedCell implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A long, unlike goods_id, which arrives as a string under a separate key.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("id")
    private long id;

    @SerializedName("biz_type")
    private int bizType;

    @SerializedName("cid")
    private int cid;

    @SerializedName("group_id")
    private String groupId;

    @SerializedName("goods_id")
    private String goodsId;

    @SerializedName("pay_type")
    private int payType;

    @SerializedName("shop_id")
    private String shopId;

    /**
     * Mapped from "img" and exposed through getImageUrl and setImageUrl, although it holds an
     * ImageModel rather than a string.
     */
    @SerializedName("img")
    private ImageModel imageModel;

    @SerializedName("need_code")
    private int needCode;

    /**
     * Integer prices as sent; unlike Goods, nothing here validates them or substitutes a value.
     */
    @SerializedName("discount_price")
    private int discountPrice;

    @SerializedName("goods_price")
    private int goodsPrice;

    @SerializedName("first_cid")
    private int firstCid;

    @SerializedName("second_cid")
    private int secondCid;

    @SerializedName("sell_num")
    private int sellNum;

    @SerializedName("goods_name")
    private String goodsName;

    @SerializedName("recommend_desc")
    private String recommendDesc;

    @SerializedName("sell_point")
    private String sellPoint;

    @SerializedName("sell_desc")
    private String sellDesc;

    /**
     * Deserialized into ActivityInfo, which declares no fields, so none of the object's keys are
     * kept on the cell.
     */
    @SerializedName("activity_current")
    private ActivityInfo activityCurrent;

    /**
     * The Java name can change freely, but the annotation string must keep the server's spelling,
     * coupon_lable.
     */
    @SerializedName("coupon_lable")
    private String couponLable;

    public ActivityInfo getActivityCurrent() {
        return activityCurrent;
    }

    public void setActivityCurrent(ActivityInfo activityCurrent) {
        this.activityCurrent = activityCurrent;
    }


    public String getSellDesc() {
        return sellDesc;
    }

    public void setSellDesc(String sellDesc) {
        this.sellDesc = sellDesc;
    }


    public String getRecommendDesc() {
        return recommendDesc;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public String getSellPoint() {
        return sellPoint;
    }

    public void setSellPoint(String sellPoint) {
        this.sellPoint = sellPoint;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }


    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getFirstCid() {
        return firstCid;
    }

    public void setFirstCid(int firstCid) {
        this.firstCid = firstCid;
    }


    public int getSellNum() {
        return sellNum;
    }

    public void setSellNum(int sellNum) {
        this.sellNum = sellNum;
    }


    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }


    public ImageModel getImageUrl() {
        return imageModel;
    }

    public void setImageUrl(ImageModel imageUrl) {
        this.imageModel = imageUrl;
    }


    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }


    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }


    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }


    public int getNeedCode() {
        return needCode;
    }

    public void setNeedCode(int needCode) {
        this.needCode = needCode;
    }


    public int getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }


    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }


    public int getSecondCid() {
        return secondCid;
    }

    public void setSecondCid(int second_cid) {
        this.secondCid = second_cid;
    }

    public String getCouponLable() {
        return couponLable;
    }

    public void setCouponLable(String couponLable) {
        this.couponLable = couponLable;
    }

    /**
     * Declares no members; it gives activity_current a Serializable type to deserialize into.
     */
    public class ActivityInfo implements Serializable {

    }

    /**
     * Returns the literal 1 for every product and ignores the cellType field inherited from
     * BaseFeedCell.
     */
    @Override
    public int getCellType() {
        return 1;
    }

}
