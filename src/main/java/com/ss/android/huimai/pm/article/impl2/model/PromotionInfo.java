/*
 * Plain public-field holder for one promotion item: author, text, share fields, like and comment
 * counts, the goods it lists as GoodsInfo, and an optional video description. getLikeCount is the
 * only logic, and it picks which stored count to show from the liked flag.
 */
package com.ss.android.huimai.pm.article.impl2.model;

import java.util.List;

public class PromotionInfo {
    public String screenName;
    public String shareTitle;
    public long itemId;
    public boolean liked;
    public List<GoodsInfo> goods;
    public String text;
    public String avatarUrl;
    public int shareCount;
    public String tag;
    public String title;
    public int unlikedCount;
    public int likedCount;
    /**
     * Returns likedCount while liked is true, else unlikedCount. An unset likedCount reads as 0.
     */
    public int getLikeCount(){
        if(liked) {
            return likedCount;
        }
        return unlikedCount;
    }

    /**
     * Video details for a promotion. Duration is a double and the size is two ints; no units are
     * fixed here.
     */
    public static class PromotionDetail {
        public String previewUrl;
        public String videoId;
        public double duration;
        public String thumbAnimatedUrl;
        public int width;
        public int height;
    }

    public PromotionDetail video;
    public int commentCount;
    public long groupId;
    public String shareDescription;
    public String shareCover;
    public String shareUrl;
}
