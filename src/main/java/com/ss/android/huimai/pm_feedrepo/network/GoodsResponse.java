/*
 * Holds one page of a goods list as Gson maps it from JSON: "list" fills the cell list, while
 * "cursor", "has_more" and "cur_page" carry paging state beside it. Every field has a plain getter
 * and setter with no checks, so a key missing from the JSON leaves its field at the Java default
 * (0, false or null).
 */
package com.ss.android.huimai.pm_feedrepo.network;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.huimai.pi_feedrepo.model.BaseFeedCell;

import java.io.Serializable;
import java.util.List;

public class GoodsResponse implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("cursor")
    private long cursor;
    @SerializedName("has_more")
    private boolean hasMore;
    /**
     * The JSON key differs from the field name, so renaming the field is harmless but changing the
     * annotation breaks parsing of the page number.
     */
    @SerializedName("cur_page")
    private int currentPage;
    @SerializedName("list")
    private List<BaseFeedCell> data;

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<BaseFeedCell> getData() {
        return data;
    }

    public void setData(List<BaseFeedCell> data) {
        this.data = data;
    }

}
