/*
 * Mutable holder for an article's ids, text, h5Extra string and like/bury counts, filled only
 * through its setters; unlike the other models here it has no JSON parsing of its own.
 */
package com.ss.android.huimai.pm.article.impl.model;

public class ArticleMeta {
    private long groupId;
    private long itemId;
    private String text;
    /**
     * Stored and returned as given; this class does not interpret it.
     */
    private String h5Extra;
    private int likeCount;
    private int buryCount;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getH5Extra() {
        return h5Extra;
    }

    public void setH5Extra(String h5Extra) {
        this.h5Extra = h5Extra;
    }


    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getBuryCount() {
        return buryCount;
    }

    public void setBuryCount(int buryCount) {
        this.buryCount = buryCount;
    }
}
