/*
 * Mutable article record backing IArticleContent: each setter assigns its argument to one field
 * and the matching getter returns it. Fields start at Java defaults, so ids and counts read 0 and
 * strings read null until set, and nothing checks ranges or non-null values.
 */
package com.evsaria.android.base.model.article.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.evsaria.android.base.model.article.IArticleContent;

public class ArticleContent implements IArticleContent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Group and item ids are separate longs; the class never derives one from the other.
     */
    private long groupId;
    private String title;
    private String summary;
    private String content;
    private String user;
    private String h5Extra;
    private long itemId;
    private int likeCount;
    private int buryCount;
    private String categoryName;

    public void setGroupId(long gId) {
        this.groupId = gId;
    }

    @Override
    public long getGroupId() {
        return this.groupId;
    }

    public void setItemId(long iId) {
        this.itemId = iId;
    }

    @Override
    public long getItemId() {
        return this.itemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String getSummary() {
        return this.summary;
    }

    /**
     * Holds the full article body, which GuideInfo has no field for, alongside the h5Extra string.
     */
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return this.content;
    }

    public void setH5Extra(String h5Extra) {
        this.h5Extra = h5Extra;
    }

    @Override
    public String getH5Extra() {
        return this.h5Extra;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String getUser() {
        return this.user;
    }

    /**
     * Any int is accepted, including negative values; the count is not clamped or adjusted, and
     * bury count behaves the same way.
     */
    public void setLikeCount(int like) {
        this.likeCount = like;
    }

    @Override
    public int getLikeCount() {
        return this.likeCount;
    }

    public void setBuryCount(int bury) {
        this.buryCount = bury;
    }

    @Override
    public int getBuryCount() {
        return this.buryCount;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String getCategoryName() {
        return this.categoryName;
    }
}
