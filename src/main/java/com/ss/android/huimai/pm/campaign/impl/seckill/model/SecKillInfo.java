/*
 * Models a seckill session as a SecKillTime plus a list of SecKillItem entries, with value-based
 * equals and hashCode at every level. Equality cascades: SecKillInfo compares its time and its
 * item list, the list compares items in order, and each nested class compares its own fields. One
 * differing field in any item therefore makes two sessions unequal.
 */
package com.ss.android.huimai.pm.campaign.impl.seckill.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 秒杀活动详情
 */
public class SecKillInfo {
    /**
     * Passed to the PatchProxy check in equals; when that check reports support, equals returns
     * the dispatched result instead of comparing fields.
     */
    public static ChangeQuickRedirect quickRedirect;
    //时间
    private SecKillTime time;
    //物品
    private ArrayList<SecKillItem> items;

    public SecKillTime getTime() {
        return time;
    }

    public void setTime(SecKillTime time) {
        this.time = time;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it alter this object's equals and
     * hashCode results.
     */
    public ArrayList<SecKillItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<SecKillItem> items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, quickRedirect, false, 2382, new Class[]{Object.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, quickRedirect, false, 2382, new Class[]{Object.class}, Boolean.TYPE);
        }
        // The same-reference shortcut skips the field comparison, and instanceof also returns
        // false for null.
        if (this == obj) return true;
        if (!(obj instanceof SecKillInfo)) return false;
        SecKillInfo other = (SecKillInfo) obj;
        // Objects.equals treats two null fields as equal. ArrayList equality depends on order:
        // items [a, b] and [b, a] make two sessions unequal even though they hold the same goods.
        return Objects.equals(this.time, other.time)
                && Objects.equals(this.items, other.items);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal sessions hash alike. Because the fields are
        // mutable, changing one after the object is placed in a hashed collection leaves it stored
        // under its old hash.
        return Objects.hash(time, items);
    }

    /**
     * 活动商品
     */
    public static class SecKillItem {
        /**
         * All seven fields take part in equals, including productId, shopId and type, which have
         * setters but no getters here.
         */
        public static ChangeQuickRedirect quickRedirect;
        //商品ID
        private String productId;
        //商品名称
        private String goodsName;
        //商品原价
        private int goodsPrice;
        //店铺ID
        private String shopId;
        //活动价
        private int campaignPrice;
        //活动类型
        private int type;
        //图片地址
        private String image;

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(int goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public int getCampaignPrice() {
            return campaignPrice;
        }

        public void setCampaignPrice(int campaignPrice) {
            this.campaignPrice = campaignPrice;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, quickRedirect, false, 2383, new Class[]{Object.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, quickRedirect, false, 2383, new Class[]{Object.class}, Boolean.TYPE);
            }
            if (this == obj) return true;
            if (!(obj instanceof SecKillItem)) return false;
            SecKillItem other = (SecKillItem) obj;
            // goodsPrice is included, so the same product at another price is a different item.
            // That also makes the parent SecKillInfo unequal.
            return this.goodsPrice == other.goodsPrice
                    && this.campaignPrice == other.campaignPrice
                    && this.type == other.type
                    && Objects.equals(this.productId, other.productId)
                    && Objects.equals(this.goodsName, other.goodsName)
                    && Objects.equals(this.shopId, other.shopId)
                    && Objects.equals(this.image, other.image);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the fields that equals compares, so equal items always get equal
            // hashes.
            return Objects.hash(goodsPrice, campaignPrice, type, productId, goodsName, shopId, image);
        }
    }

    /**
     * 秒杀活动时间
     */
    public static class SecKillTime {
        /**
         * Passed only to the PatchProxy check in this class's equals.
         */
        public static ChangeQuickRedirect quickRedirect;
        //状态标识
        private int type;
        //状态描述
        private String label;
        //活动开始时间
        private long startTime;
        //活动结束时间
        private long endTime;
        //当前时间
        private long currentTime;

        public void setType(int type) {
            this.type = type;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, quickRedirect, false, 2384, new Class[]{Object.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, quickRedirect, false, 2384, new Class[]{Object.class}, Boolean.TYPE);
            }
            if (this == obj) return true;
            if (!(obj instanceof SecKillTime)) return false;
            SecKillTime other = (SecKillTime) obj;
            // currentTime takes part, so two responses for the same session can differ when
            // fetched at different moments. With start 1000 and end 5000, currentTime 2000 against
            // 2001 compares unequal, and so do the parent SecKillInfo objects that hold them.
            return this.type == other.type
                    && this.startTime == other.startTime
                    && this.endTime == other.endTime
                    && this.currentTime == other.currentTime
                    && Objects.equals(this.label, other.label);
        }

        @Override
        public int hashCode() {
            // Mixes the same five fields that equals compares, currentTime included.
            return Objects.hash(type, startTime, endTime, currentTime, label);
        }
    }

}
