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
     * The session response is compared by value: time and items both take part in equals, and both
     * may be null.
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

    public ArrayList<SecKillItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<SecKillItem> items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object obj) {
        // When PatchProxy has a replacement for equals, its result is returned instead of the
        // field comparison.
        if (PatchProxy.isSupport(new Object[]{obj}, this, quickRedirect, false, 2382, new Class[]{Object.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, quickRedirect, false, 2382, new Class[]{Object.class}, Boolean.TYPE);
        }
        if (this == obj) return true;
        if (!(obj instanceof SecKillInfo)) return false;
        SecKillInfo other = (SecKillInfo) obj;
        // items are compared element by element, in order, through SecKillItem.equals. The same
        // items in another order are unequal, and two null lists are equal.
        return Objects.equals(this.time, other.time)
                && Objects.equals(this.items, other.items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(time, items);
    }

    /**
     * 活动商品
     */
    public static class SecKillItem {
        /**
         * All seven fields take part in equals, including title, link and limit, which have
         * setters but no getters here.
         */
        public static ChangeQuickRedirect quickRedirect;
        //商品标题
        private String title;
        //图片地址
        private String imageUrl;
        //库存余量
        private int remaining;
        //动作链接
        private String link;
        //价格
        private int price;
        //单人限购
        private int limit;
        //描述
        private String description;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getRemaining() {
            return remaining;
        }

        public void setRemaining(int remaining) {
            this.remaining = remaining;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, quickRedirect, false, 2383, new Class[]{Object.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, quickRedirect, false, 2383, new Class[]{Object.class}, Boolean.TYPE);
            }
            if (this == obj) return true;
            if (!(obj instanceof SecKillItem)) return false;
            SecKillItem other = (SecKillItem) obj;
            // remaining is included, so the same product with one unit less stock is a different
            // item. That also makes the parent SecKillInfo unequal.
            return this.remaining == other.remaining
                    && this.price == other.price
                    && this.limit == other.limit
                    && Objects.equals(this.title, other.title)
                    && Objects.equals(this.imageUrl, other.imageUrl)
                    && Objects.equals(this.link, other.link)
                    && Objects.equals(this.description, other.description);
        }

        @Override
        public int hashCode() {
            return Objects.hash(remaining, price, limit, title, imageUrl, link, description);
        }
    }

    /**
     * 秒杀活动时间
     */
    public static class SecKillTime {
        /**
         * The time fields are plain longs and are compared exactly. Their unit is not fixed by
         * this class.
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
            // currentTime is included, so two responses for the same session fetched at different
            // moments are unequal, even when type, label, start and end all match.
            return this.type == other.type
                    && this.startTime == other.startTime
                    && this.endTime == other.endTime
                    && this.currentTime == other.currentTime
                    && Objects.equals(this.label, other.label);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, startTime, endTime, currentTime, label);
        }
    }

}
