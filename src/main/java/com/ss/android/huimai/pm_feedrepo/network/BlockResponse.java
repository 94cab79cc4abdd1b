/*
 * Holds one page of a block feed as Gson fills it from JSON. The "block_list" array becomes the
 * cell list, "cursor" becomes a long of the same type the HomeFeedApi fetch methods take, and
 * "top_img" becomes a TopImage. HomeFeedApi declares this type as the payload of both its fetch
 * results.
 */
package com.ss.android.huimai.pm_feedrepo.network;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.huimai.pi_feedrepo.model.BaseFeedCell;
import com.ss.android.huimai.pi_feedrepo.model.TopImage;

import java.io.Serializable;
import java.util.List;

public class BlockResponse implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("block_list")
    private List<BaseFeedCell> data;
    /**
     * When the JSON has no "cursor" key, Gson leaves this primitive at its default of 0.
     */
    @SerializedName("cursor")
    private long cursor;
    @SerializedName("top_img")
    private TopImage topImg;

    public List<BaseFeedCell> getData() {
        return data;
    }

    public void setData(List<BaseFeedCell> data) {
        this.data = data;
    }

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public TopImage getTopImg() {
        return topImg;
    }

    public void setTopImg(TopImage topImg) {
        this.topImg = topImg;
    }
}
