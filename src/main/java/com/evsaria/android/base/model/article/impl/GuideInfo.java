/*
 * Mutable guide record backing IGuideInfo, laid out like ArticleContent but without body content
 * or h5Extra. Setters assign fields directly and getters return them; ids and counts start at 0
 * and strings at null until a setter runs.
 */
package com.evsaria.android.base.model.article.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.evsaria.android.base.model.article.IGuideInfo;

public class GuideInfo implements IGuideInfo
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private long groupId;
    private String title;
    private String summary;
    private String user;
    private long itemId;
    private int likeCount;
    private int buryCount;
    private String categoryName;

    /**
     * Group id is assigned as-is; 0 remains possible and is not treated as missing here.
     */
    public void setGroupId(long gId){
        this.groupId = gId;
    }

    @Override
    public long getGroupId() {
        return this.groupId;
    }

    public void setItemId(long iId){
        this.itemId = iId;
    }

    @Override
    public long getItemId() {
        return this.itemId;
    }

    public void setTitle(String title){
        this.title = title;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public void setSummary(String summary){
        this.summary = summary;
    }

    @Override
    public String getSummary() {
        return this.summary;
    }

    public void setUser(String user){
        this.user = user;
    }

    @Override
    public String getUser() {
        return this.user;
    }

    /**
     * Stores the like count as given with no range check; bury count works the same way.
     */
    public void setLikeCount(int like){
        this.likeCount = like;
    }

    @Override
    public int getLikeCount() {
        return this.likeCount;
    }

    public void setBuryCount(int bury){
        this.buryCount = bury;
    }

    @Override
    public int getBuryCount() {
        return this.buryCount;
    }

    public void setCategoryName(String categoryName){
        this.categoryName = categoryName;
    }

    @Override
    public String getCategoryName() {
        return this.categoryName;
    }
}
