/*
 * Holds one page of comments read from a JSON reply by initFromJson. Each "data" entry is split
 * into its "comment" object and the surrounding cell, built into a Comment, and kept only if that
 * Comment is not invalid. The same call then reads the total, the paging flag and several 0/1
 * switches through JsonHelper.optFlag. The getters expose the results afterwards.
 */
package com.ss.android.huimai.pm.article.impl.api;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.ss.android.huimai.pm.article.impl.model.Comment;
import com.evsaria.android.base.model.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentList implements JsonModel {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Stays null when the reply has no "data" array, so getComments can return null instead of an
     * empty list.
     */
    private List<Comment> comments;
    /**
     * Set to -1 when the reply has no total_number.
     */
    private int totalNumber;
    /**
     * The initial true lasts only until initFromJson, which falls back to false when has_more is
     * absent.
     */
    private boolean hasMore = true;
    private boolean detailNoComment;
    private boolean banComment;
    private boolean goTopicDetail;
    private int showAddForum;

    public CommentList() {
    }

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, 1460, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, 1460, new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            JSONArray dataArray = json.optJSONArray("data");
            if (dataArray != null) {
                this.comments = new ArrayList<>();
                int i = 0;

                int size;
                for (size = dataArray.length(); i < size; ++i) {
                    // getJSONObject throws on an entry that is not an object, which aborts the
                    // whole parse.
                    JSONObject jsonObject = dataArray.getJSONObject(i);
                    JSONObject commentJson = jsonObject.optJSONObject("comment");
                    Comment comment = new Comment();
                    // The Comment is filled from two sources: its own "comment" object and the
                    // enclosing cell.
                    comment.initFromJson(commentJson);
                    comment.initCell(jsonObject);
                    // Invalid comments are dropped, so the list can be shorter than the data
                    // array.
                    if (!comment.isInvalid()) {
                        this.comments.add(comment);
                    }
                }
            }

            this.totalNumber = json.optInt("total_number", -1);
            this.hasMore = JsonHelper.optFlag(json, "has_more", false);
            this.detailNoComment = JsonHelper.optFlag(json, "detail_no_comment", false);
            this.banComment = JsonHelper.optFlag(json, "ban_comment", false);
            this.goTopicDetail = JsonHelper.optFlag(json, "go_topic_detail", false);
            // optInt with no default gives 0 when show_add_forum is missing.
            this.showAddForum = json.optInt("show_add_forum");
            JSONObject tabInfo = json.optJSONObject("tab_info");
            if (tabInfo != null) {
                JSONArray tabArray = tabInfo.optJSONArray("tabs");
                if (tabArray != null && tabArray.length() >= 2) {
                    ArrayList tabLists = new ArrayList();

                    for (int i = 0; i < 2; ++i) {
                        String tab = tabArray.getString(i);
                        if (!StringUtils.isEmpty(tab)) {
                            tabLists.add(tab);
                        }
                    }
                }
            }

        }
    }

    public List<Comment> getComments() {
        return this.comments;
    }

    public boolean getHasMore() {
        return this.hasMore;
    }

    public int getTotalNumber() {
        return this.totalNumber;
    }

    @Override
    public boolean isInvalid() {
        // Never invalid, so a ModelParser building this type never discards it.
        return false;
    }
}
