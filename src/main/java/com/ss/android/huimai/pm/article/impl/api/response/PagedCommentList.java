/*
 * Parses one page of comments. The "data" object carries the paging fields has_more, total_count
 * and offset, plus a nested "data" array whose entries each become a ReplyComment. The getters
 * expose these values after initFromJson. Before that call, or when the nested array is absent,
 * getComments returns null rather than an empty list.
 */
package com.ss.android.huimai.pm.article.impl.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.model.ReplyComment;
import com.evsaria.android.base.model.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagedCommentList implements JsonModel {
    public static ChangeQuickRedirect changeRedirect;

    private List<ReplyComment> comments;
    private boolean hasMore;
    private int offset;
    private int totalCount;

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeRedirect, false, 1466, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeRedirect, false, 1466, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (json == null) {
            return;
        }
        JSONObject dataObj = json.getJSONObject("data");
        if (dataObj == null) {
            return;
        }
        hasMore = dataObj.optBoolean("has_more");
        // A missing total_count yields -1, which can be told apart from a real count of 0. A
        // missing offset yields 0, and a missing has_more yields false.
        totalCount = dataObj.optInt("total_count", -1);
        offset = dataObj.optInt("offset", 0);

        JSONArray commentListJson = dataObj.optJSONArray("data");
        if (commentListJson != null) {
            comments = new ArrayList<>();
            int len = commentListJson.length();
            // Each array slot yields one ReplyComment, even a slot that is not an object, because
            // optJSONObject returns null there and that null goes to initFromJson. On success the
            // list length therefore matches the array length; for example, 3 entries give 3
            // comments.
            for (int i = 0; i < len; i++) {
                ReplyComment comment = new ReplyComment();
                comment.initFromJson(commentListJson.optJSONObject(i));
                comments.add(comment);
            }

        }
    }

    public List<ReplyComment> getComments() {
        return comments;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getOffset() {
        return offset;
    }
}
