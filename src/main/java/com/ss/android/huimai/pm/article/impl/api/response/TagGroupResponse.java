/*
 * Reads the top-level fields errno, tag_id, tag, stable and group_id, and turns the "data" object
 * into a Comment. getCommentDetail exposes that Comment; the other values are only stored in
 * fields.
 */
package com.ss.android.huimai.pm.article.impl.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.model.Comment;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class TagGroupResponse implements JsonModel {
    public static ChangeQuickRedirect changeRedirect;

    private int errorCode;
    private String tag;
    private long groupId;
    private int tagId;
    private boolean stable;
    private Comment commentDetail;

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeRedirect, false, 1462, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeRedirect, false, 1462, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (json == null) {
            return;
        }
        // Missing keys fall back to the optX defaults: 0 for the numbers, false for stable and an
        // empty string for tag.
        errorCode = json.optInt("errno");
        tagId = json.optInt("tag_id");
        tag = json.optString("tag");
        stable = json.optBoolean("stable");
        groupId = json.optLong("group_id");
        JSONObject dataObj = json.optJSONObject("data");
        // The Comment is created even when "data" is absent, in which case it receives null, so
        // getCommentDetail is non-null after any call with a non-null json.
        commentDetail = new Comment();
        commentDetail.initFromJson(dataObj);
    }

    public Comment getCommentDetail() {
        return commentDetail;
    }
}
