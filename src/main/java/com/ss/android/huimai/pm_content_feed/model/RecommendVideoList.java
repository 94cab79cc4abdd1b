/*
 * Holds one page of the recommended-video feed: the paging cursor and the FeedItems parsed from
 * "video_list". initFromJson fills both fields and skips array entries that are not JSON objects
 * or whose FeedItem reports itself invalid. isInvalid returns false, so a page with zero videos is
 * still accepted by the parser.
 */
package com.ss.android.huimai.pm_content_feed.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.feed.FeedItem;
import com.evsaria.android.base.model.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendVideoList implements JsonModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String cursor;
    /**
     * Created empty with the object; initFromJson only appends to it, so a second call adds to the
     * earlier items instead of replacing them.
     */
    private List<FeedItem> videoList = new ArrayList<>();

    @Override
    public void initFromJson(JSONObject jsonObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3016, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3016, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // optString gives a non-null value even when the key is absent, so the cursor is never
        // null after parsing.
        this.cursor = jsonObject.optString("cursor");
        JSONArray videoArray = jsonObject.optJSONArray("video_list");
        // A missing or non-array "video_list" makes the loop run zero times. For example, with
        // three entries where the second is a number, at most two items are kept.
        for (int i = 0; videoArray != null && i < videoArray.length(); i++) {
            JSONObject videoObj = videoArray.optJSONObject(i);
            if (videoObj != null) {
                FeedItem feedItem = new FeedItem();
                feedItem.initFromJson(videoObj);
                if (!feedItem.isInvalid()) {
                    this.videoList.add(feedItem);
                }
            }
        }
    }

    public String getCursor() {
        return this.cursor;
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this model.
     */
    public List<FeedItem> getVideoList() {
        return this.videoList;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
