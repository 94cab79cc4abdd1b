package com.ss.android.huimai.pm.article.impl2.model;

import java.util.List;

public class PromotionInfo {
    public String buttonText;
    public String desc;
    public long itemId;
    public boolean enabled;
    public List<GoodsInfo> goods;
    public String imageUrl;
    public String linkUrl;
    public int limit;
    public String tag;
    public String title;
    public int price;
    public int vipPrice;
    /**
     * Returns vipPrice while enabled is true, else price. An unset vipPrice reads as 0.
     */
    public int getDisplayPrice(){
        if(enabled) {
            return vipPrice;
        }
        return price;
    }

    public static class PromotionDetail {
        public String icon;
        public String name;
        public double rate;
        public String tip;
        public int minCount;
        public int maxCount;
    }

    public PromotionDetail promotion;
    public int quantity;
    public long groupId;
    public String shareUrl;
    public String shopLogo;
    public String shopName;
}
