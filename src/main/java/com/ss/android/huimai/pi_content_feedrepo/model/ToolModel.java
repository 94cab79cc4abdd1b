/*
 * A feed cell filled by Gson from category_id, category_name, icon and link_url; it has only
 * getters, so its values come from the JSON alone, and getCellType ties it to the tool cell of the
 * content feed.
 */
package com.ss.android.huimai.pi_content_feedrepo.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

/**
 * A tool entry shown above the content feed: an icon and a name that open a link.
 */
public class ToolModel extends FeedCell {
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("icon")
    private String icon;
    @SerializedName("link_url")
    private String linkUrl;

    /**
     * CONTENT_FEED is 208, the same number as TOOL_LIST, so a factory registered under either name
     * receives this model.
     */
    @Override
    public int getCellType() {
        return FeedRepoConstants.CellType.CONTENT_FEED;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIcon() {
        return icon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
