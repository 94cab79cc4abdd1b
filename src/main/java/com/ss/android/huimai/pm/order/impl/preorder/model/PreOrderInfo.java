/*
 * Models the pre-order summary shown before an order is placed: a list of shops, each with its own
 * products, coupon and amounts, plus the delivery address, a platform-wide coupon, the accepted
 * payment channels and three order-level amounts. PreOrderParser builds the whole tree bottom-up,
 * from products to shops to this object, and drops entries it finds incomplete along the way. When
 * the parser returns a non-null instance, shops holds at least one shop, every shop holds at least
 * one product, payWayConfig is set, and totalAmount and payAmount are not negative; the address
 * and both coupon levels may be null. The nested classes are plain mutable holders whose getters
 * hand out the stored lists and maps themselves.
 */
package com.ss.android.huimai.pm.order.impl.preorder.model;

import com.evsaria.android.base.model.detail.PresellInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class PreOrderInfo {
    /*商铺列表*/
    private ArrayList<ShopInfo> shops;
    /*用户收货地址*/
    private AddressInfo address;
    /*平台级别优惠券*/
    private CouponInfo platformCoupon;
    /*支付渠道配置*/
    private PayWayConfig payWayConfig;
    /*原始总价*/
    private int originAmount;
    /*总价*/
    private int totalAmount;
    /*实付*/
    private int payAmount;

    /**
     * Null when the response has no platform_coupon object; when present, its string fields are
     * empty rather than null for missing keys, because the parser reads them with optString.
     */
    public CouponInfo getPlatformCoupon() {
        return platformCoupon;
    }

    public void setPlatformCoupon(CouponInfo platformCoupon) {
        this.platformCoupon = platformCoupon;
    }

    /**
     * Null when the response has no address object; the parser does not check its fields, so an
     * address with an empty id or phone can come back.
     */
    public AddressInfo getAddress() {
        return address;
    }

    public void setAddress(AddressInfo address) {
        this.address = address;
    }


    public PayWayConfig getPayWayConfig() {
        return payWayConfig;
    }

    public void setPayWayConfig(PayWayConfig payWayConfig) {
        this.payWayConfig = payWayConfig;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object.
     */
    public ArrayList<ShopInfo> getShops() {
        return shops;
    }

    public void setShops(ArrayList<ShopInfo> shops) {
        this.shops = shops;
    }

    /**
     * Read from origin_amount without a range check, unlike totalAmount and payAmount, which the
     * parser rejects when negative.
     */
    public void setOriginAmount(int originAmount) {
        this.originAmount = originAmount;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Zero or more after parsing, because a negative pay_amount makes the parser return null for
     * the whole pre-order.
     */
    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    /*地址*/
    public static class AddressInfo {
        /**
         * Each field here is an empty string, not null, when its key is missing from the address
         * object.
         */
        private String id;
        private String receiverName;
        private String phone;
        private String detail;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }

    /*优惠券*/
    public static class CouponInfo {
        private String couponId;// 优惠券id
        private String couponMetaId;// 优惠券meta id
        private String couponDetail;// 优惠券详情
        private boolean canClick;// 是否可点击
        private String title;

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setCanClick(boolean canClick) {
            this.canClick = canClick;
        }

        public String getCouponMetaId() {
            return couponMetaId;
        }

        public void setCouponMetaId(String couponMetaId) {
            this.couponMetaId = couponMetaId;
        }

        public String getCouponDetail() {
            return couponDetail;
        }

        public void setCouponDetail(String couponDetail) {
            this.couponDetail = couponDetail;
        }

        /**
         * False when the coupon object lacks can_click.
         */
        public boolean getCanClick() {
            return canClick;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /*商铺*/
    public static class ShopInfo {
        /**
         * Non-empty after parsing, because a shop with a missing shop_id is dropped.
         */
        private String shopId;
        private String shopName;
        private String buyerWords;
        /**
         * postAmount, originAmount and totalAmount default to 0 when their keys are missing, and
         * the parser does not reject negative values for them.
         */
        private int postAmount;
        private int originAmount;
        private int totalAmount;
        private CouponInfo coupon;
        private ArrayList<ProductInfo> products;

        public String getShopId() {
            return shopId;
        }

        public void setProducts(ArrayList<ProductInfo> products) {
            this.products = products;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setCoupon(CouponInfo coupon) {
            this.coupon = coupon;
        }

        public void setPostAmount(int postAmount) {
            this.postAmount = postAmount;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setOriginAmount(int originAmount) {
            this.originAmount = originAmount;
        }

        public String getBuyerWords() {
            return buyerWords;
        }

        public void setBuyerWords(String buyerWords) {
            this.buyerWords = buyerWords;
        }

        public void setTotalAmount(int totalAmount) {
            this.totalAmount = totalAmount;
        }

        public int getPostAmount() {
            return postAmount;
        }

        public int getTotalAmount() {
            return totalAmount;
        }

        /**
         * Null when the shop object has no coupon object.
         */
        public CouponInfo getCoupon() {
            return coupon;
        }

        /**
         * Non-empty after parsing: products that failed the parser's checks are already removed,
         * and a shop left with none is dropped.
         */
        public ArrayList<ProductInfo> getProducts() {
            return products;
        }
    }

    /*商品*/
    public static class ProductInfo {
        /**
         * Non-empty after parsing, with price and comboNum both above zero; products that fail any
         * of these checks are dropped.
         */
        private String productId;
        private String productName;
        /**
         * Built from the spec_desc array as name:value pairs joined by commas, or an empty string
         * when the array is missing or empty.
         */
        private String specDesc;
        private String image;
        private int price;
        private String comboId;
        private int comboNum;
        private int payType;
        private String campaignId;
        private String campaignName;
        /**
         * Null when the PresellInfo built from the product's presell object reports itself
         * invalid.
         */
        private PresellInfo presell;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getSpecDesc() {
            return specDesc;
        }

        public void setSpecDesc(String specDesc) {
            this.specDesc = specDesc;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setComboId(String comboId) {
            this.comboId = comboId;
        }

        public String getComboId() {
            return comboId;
        }

        public int getComboNum() {
            return comboNum;
        }

        public void setComboNum(int comboNum) {
            this.comboNum = comboNum;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getCampaignId() {
            return campaignId;
        }

        public void setCampaignId(String campaignId) {
            this.campaignId = campaignId;
        }

        public String getCampaignName() {
            return campaignName;
        }

        public void setCampaignName(String campaignName) {
            this.campaignName = campaignName;
        }

        public PresellInfo getPresell() {
            return presell;
        }

        public void setPresell(PresellInfo presell) {
            this.presell = presell;
        }
    }

    /*支付配置*/
    public static class PayWayConfig {
        /*支持的支付渠道*/
        private ArrayList<Integer> payWays;
        /*key为支付类型，value为默认支付渠道*/
        private HashMap<Integer,Integer> defaultWays;

        /**
         * Holds the channel codes in response order, and stays null when the list in the response
         * is empty.
         */
        public ArrayList<Integer> getPayWays() {
            return payWays;
        }

        public void setPayWays(ArrayList<Integer> payWays) {
            this.payWays = payWays;
        }

        /**
         * After parsing, this holds exactly the pay types 0, 1 and 2, each with its default way.
         * A pay type outside that range has no default here.
         */
        public HashMap<Integer, Integer> getDefaultWays() {
            return defaultWays;
        }

        public void setDefaultWays(HashMap<Integer, Integer> defaultWays) {
            this.defaultWays = defaultWays;
        }
    }
}
