/*
 * Holds one page of a comment list read from a JSON response. initFromJson takes the poster's id
 * and name from "group", turns each "data" entry into a Comment, and reads the paging and display
 * flags. The getters then expose the comments, the has-more flag, the total count and the user id.
 * Fields keep their defaults until initFromJson runs, so getComments returns null before parsing
 * or when "data" is absent.
 */
package com.ss.android.huimai.pm.article.impl2.data;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.api.JsonHelper;
import com.ss.android.huimai.pm.article.impl2.model.Comment;
import com.evsaria.android.base.model.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListModel implements JsonModel {
    public static ChangeQuickRedirect redirect;
    private static final String KEY_HAS_MORE = "has_more";
    private static final String KEY_DATA = "data";

    private List<Comment> comments;
    /**
     * Starts true, but every initFromJson call overwrites it with what JsonHelper.optFlag reads,
     * passing false as the default.
     */
    private boolean hasMore = true;
    private boolean detailNoComment;
    private boolean banComment;
    private boolean goTopicDetail;
    private int showAddForum;
    private String userId;
    private String userName;

    /**
     * Holds -1 when the response has no usable "total_number", because optInt falls back to the
     * given default.
     */
    private int totalNumber;

    @Override
    public void initFromJson(JSONObject jsonObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, redirect, false, 1961, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, redirect, false, 1961, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        JSONObject group = jsonObject.optJSONObject("group");
        // Without a "group" object, userId and userName keep their previous values, which are null
        // on a fresh model.
        if (group != null) {
            userId  = group.optString("user_id");
            userName = group.optString("user_name");
        }
        JSONArray jsonArray = jsonObject.optJSONArray(KEY_DATA);
        if (jsonArray != null) {
            // Each call that finds "data" builds a new list, so a second parse replaces the
            // comments instead of adding to them.
            comments = new ArrayList<>();
            for (int i = 0; i <jsonArray.length(); i++) {
                // getJSONObject throws when an entry is not an object, and that exception aborts
                // the whole parse.
                JSONObject item = jsonArray.getJSONObject(i);
                JSONObject comment = item.optJSONObject("comment");
                Comment commentItem = new Comment();
                // optJSONObject yields null when the item has no "comment", and that null is
                // passed on unchanged; initCell reads the outer item itself.
                commentItem.initFromJson(comment);
                commentItem.initCell(item);
                // Entries the Comment reports as invalid are dropped, so the list can be shorter
                // than the array: 20 entries with 3 invalid give 17 comments.
                if (!commentItem.isInvalid()) {
                    comments.add(commentItem);
                }
            }
        }

        totalNumber = jsonObject.optInt("total_number", -1);
        hasMore = JsonHelper.optFlag(jsonObject, KEY_HAS_MORE, false);
        detailNoComment = JsonHelper.optFlag(jsonObject, "detail_no_comment", false);
        banComment = JsonHelper.optFlag(jsonObject, "ban_comment", false);
        goTopicDetail = JsonHelper.optFlag(jsonObject, "go_topic_detail", false);
        showAddForum = jsonObject.optInt("show_add_forum");

        JSONObject tabInfo = jsonObject.optJSONObject("tab_info");
        if (tabInfo != null) {
            JSONArray tabs = tabInfo.optJSONArray("tabs");
            // Tab names are read only when the array has at least two entries, only the first two
            // are read, and empty names are skipped.
            if (tabs != null && tabs.length() >= 2) {
                List<String> tabNames = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    String name = tabs.getString(i);
                    if (!StringUtils.isEmpty(name)) {
                        tabNames.add(name);
                    }
                }
            }
        }
    }

    public List<Comment> getComments() {
        return comments;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public boolean isInvalid() {
        // Always reports valid, even when no comments were parsed.
        return false;
    }
}
