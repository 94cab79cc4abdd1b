/*
 * Gson fills a shop row from its SerializedName keys, with the product list and coupon nested
 * inside it. Each row class reports a constant item type through MultiItemEntity, so a multi-type
 * list adapter picks one layout per row whatever the row holds, and a new kind of row needs its
 * own number. The shop and each product carry separate selection flags, and nothing here keeps
 * them in step.
 */
package com.ss.android.huimai.pi_cart.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evsaria.android.base.model.ImageModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One shop's part of the cart: the shop header row (item type 1) with its products (type 2) and
 * its coupon line (type 3). The cart list also shows an expired-goods title (type 4) and the
 * expired products (type 5).
 */
public class ShoppingCart implements MultiItemEntity, Serializable {
    @SerializedName("shop_id")
    private String shopId;
    @SerializedName("shop_name")
    private String shopName;
    /**
     * setSelected changes only this shop flag and leaves each product's own flag as it was.
     */
    @SerializedName("is_selected")
    private boolean selected;
    /**
     * Gson leaves this null when the answer has no cart_list, so code that walks it must check
     * first.
     */
    @SerializedName("cart_list")
    private List<CartProduct> cartProducts;
    @SerializedName("coupon_info")
    private Coupon couponInfo;

    /**
     * The same value for every shop, so the adapter draws the header layout for this object
     * whatever its contents.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<CartProduct> getCartProducts() {
        return cartProducts;
    }

    public void setCartProducts(List<CartProduct> cartProducts) {
        this.cartProducts = cartProducts;
    }

    public Coupon getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(Coupon couponInfo) {
        this.couponInfo = couponInfo;
    }

    /**
     * A product in the cart. Prices are in cents; times are in seconds.
     */
    public static class CartProduct implements MultiItemEntity, Serializable {
        @SerializedName("cart_id")
        private String cartId;
        @SerializedName("product_id")
        private String productId;
        @SerializedName("shop_id")
        private String shopId;
        @SerializedName("name")
        private String name;
        /**
         * There are two image sources, a plain string from img and an ImageModel from image;
         * nothing here chooses between them.
         */
        @SerializedName("img")
        private String img;
        @SerializedName("image")
        private ImageModel imageModel;
        @SerializedName("spec_desc")
        private String specDesc;
        /**
         * At int cents the largest price is 2147483647, which is 21,474,836.47 in whole units.
         */
        @SerializedName("price")
        private int price;
        /**
         * The quantity; setComboNum accepts any int and is not checked here against stockNum,
         * leftStock or userLimit.
         */
        @SerializedName("combo_num")
        private int comboNum;
        @SerializedName("stock_num")
        private int stockNum;
        @SerializedName("pay_type")
        private int payType;
        @SerializedName("is_selected")
        private boolean selected;
        @SerializedName("in_campaign")
        private boolean inCampaign;
        @SerializedName("campaign_name")
        private String campaignName;
        /**
         * A missing campaign_price reads as 0; whether the campaign applies is told only by
         * inCampaign.
         */
        @SerializedName("campaign_price")
        private int campaignPrice;
        @SerializedName("left_stock")
        private int leftStock;
        @SerializedName("user_limit")
        private int userLimit;
        @SerializedName("campaign_pre_begin_time")
        private long campaignPreBeginTime;
        @SerializedName("campaign_begin_time")
        private long campaignBeginTime;
        /**
         * There is no SerializedName here, so Gson would fill it only from a key named currentTime
         * itself; otherwise setCurrentTime supplies it.
         */
        private long currentTime;

        /**
         * The same value for every product row, whatever its campaign or stock state.
         */
        @Override
        public int getItemType() {
            return 2;
        }

        public String getCartId() {
            return cartId;
        }

        public String getProductId() {
            return productId;
        }

        public String getShopId() {
            return shopId;
        }

        /**
         * Lets a caller copy the shop id onto a product whose JSON had no shop_id; nothing here
         * does so on its own.
         */
        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public ImageModel getImageModel() {
            return imageModel;
        }

        public String getSpecDesc() {
            return specDesc;
        }

        public int getPrice() {
            return price;
        }

        public int getComboNum() {
            return comboNum;
        }

        public void setComboNum(int comboNum) {
            this.comboNum = comboNum;
        }

        public int getStockNum() {
            return stockNum;
        }

        public int getPayType() {
            return payType;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isInCampaign() {
            return inCampaign;
        }

        public String getCampaignName() {
            return campaignName;
        }

        public int getCampaignPrice() {
            return campaignPrice;
        }

        public int getLeftStock() {
            return leftStock;
        }

        public int getUserLimit() {
            return userLimit;
        }

        public long getCampaignPreBeginTime() {
            return campaignPreBeginTime;
        }

        public long getCampaignBeginTime() {
            return campaignBeginTime;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }
    }

    /**
     * A shop's coupon line; the cart screen also builds one when an edit answer brings a new text.
     */
    public class Coupon implements MultiItemEntity, Serializable {
        /**
         * Coupon is a non-static inner class, so code that builds one needs an enclosing
         * ShoppingCart, as in cart.new Coupon().
         */
        @SerializedName("shop_id")
        private String shopId;
        @SerializedName("coupon_des")
        private String couponDes;

        @Override
        public int getItemType() {
            return 3;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getCouponDes() {
            return couponDes;
        }

        public void setCouponDes(String couponDes) {
            this.couponDes = couponDes;
        }
    }

    /**
     * The title row above the expired goods.
     */
    public class ExpireGoodsTitle implements MultiItemEntity {
        /**
         * ExpireGoodsTitle is also a non-static inner class, and this field has no SerializedName,
         * so Gson would map it only from a key named expireGoodsTitle; setExpireGoodsTitle fills
         * it in code.
         */
        private String expireGoodsTitle;

        @Override
        public int getItemType() {
            return 4;
        }

        public String getExpireGoodsTitle() {
            return expireGoodsTitle;
        }

        public void setExpireGoodsTitle(String expireGoodsTitle) {
            this.expireGoodsTitle = expireGoodsTitle;
        }
    }

    /**
     * A product that can no longer be bought, with the reason in desc.
     */
    public static class CartInvalidProduct implements MultiItemEntity, Serializable {
        /**
         * The class has only getters, so its values come from Gson; cart_id uses the same key as
         * in CartProduct.
         */
        @SerializedName("cart_id")
        private String cartId;
        @SerializedName("name")
        private String name;
        @SerializedName("desc")
        private String desc;
        @SerializedName("image")
        private ImageModel imageModel;

        @Override
        public int getItemType() {
            return 5;
        }

        public String getCartId() {
            return cartId;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public ImageModel getImageModel() {
            return imageModel;
        }
    }
}
