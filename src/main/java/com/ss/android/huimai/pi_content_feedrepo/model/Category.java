/*
 * Gson-mapped feed category with ids, names, a link url and link type, and toolbar and feed-play
 * flags. equals and hashCode rest on categoryId and categoryName alone. Two categories that differ
 * only in id, link or flags therefore count as the same, for example as HashSet members or map
 * keys. Both methods first ask PatchProxy.
 */
package com.ss.android.huimai.pi_content_feedrepo.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Objects;

public class Category implements Serializable {

    /**
     * The two values given for linkType; setLinkType and Gson store any int without checking it
     * against them.
     */
    public static final int LINK_TYPE_NATIVE = 0;
    public static final int LINK_TYPE_WEB = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("id")
    private String id;

    @SerializedName("activity_category_id")
    private String categoryId;

    @SerializedName("activity_category_name")
    private String categoryName;

    @SerializedName("activity_category_name_en")
    private String categoryNameEN;

    @SerializedName("link_url")
    private String linkUrl;

    @SerializedName("has_tool_bar")
    private boolean hasToolbar;

    @SerializedName("link_type")
    private int linkType;

    @SerializedName("is_feed_play")
    private boolean isFeedPlay;

    public boolean isHasToolbar() {
        return hasToolbar;
    }

    public void setHasToolbar(boolean hasToolbar) {
        this.hasToolbar = hasToolbar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getCategoryNameEN() {
        return categoryNameEN;
    }

    public void setCategoryNameEN(String categoryNameEN) {
        this.categoryNameEN = categoryNameEN;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public boolean isFeedPlay() {
        return isFeedPlay;
    }

    public void setFeedPlay(boolean feedPlay) {
        isFeedPlay = feedPlay;
    }

    @Override
    public boolean equals(Object o) {
        // With id 1096, PatchProxy may supply the result before the identity check runs.
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1096, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1096, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            // Uses getClass rather than instanceof, so an instance of a subclass never equals a
            // plain Category.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Category category = (Category) o;
            // Objects.equals treats two nulls as equal, so two categories with null id and null
            // name are equal; id, linkUrl, linkType and the flags play no part.
            return Objects.equals(this.categoryId, category.categoryId) && Objects.equals(this.categoryName, category.categoryName);
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1097, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1097, new Class[0], Integer.TYPE)).intValue();
        }
        // Hashes the same two fields that equals compares, so equal categories get equal hashes;
        // null values are allowed.
        return Objects.hash(new Object[]{this.categoryId, this.categoryName});
    }
}
