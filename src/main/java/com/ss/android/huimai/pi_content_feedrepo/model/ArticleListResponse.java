/*
 * Gson-mapped page of feed results: the FeedCell list from data, whether more pages exist, a
 * more-to-refresh flag and a total count.
 */
package com.ss.android.huimai.pi_content_feedrepo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleListResponse {

    /**
     * Declared as FeedCell, so Gson builds plain FeedCell objects here unless it is given an
     * adapter that picks subtypes.
     */
    @SerializedName("data")
    private List<FeedCell> items;

    @SerializedName("has_more")
    private boolean hasMore;

    /**
     * Placed above its field; Java field order has no effect on how Gson maps has_more_to_refresh.
     */
    public void setHasMoreToRefresh(boolean hasMoreToRefresh) {
        this.hasMoreToRefresh = hasMoreToRefresh;
    }

    @SerializedName("has_more_to_refresh")
    private boolean hasMoreToRefresh;

    @SerializedName("total_number")
    private int totalNumber;

    public List<FeedCell> getItems() {
        return items;
    }

    public void setItems(List<FeedCell> items) {
        this.items = items;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

}
