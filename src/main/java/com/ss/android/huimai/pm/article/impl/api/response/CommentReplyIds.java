/*
 * Reads the comment_id and reply_id numbers from a response's "data" object into two long fields.
 * A null json or a missing "data" object leaves both at 0, and optLong also gives 0 for an absent
 * key. A value of 0 can therefore mean either missing or a real zero.
 */
package com.ss.android.huimai.pm.article.impl.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class CommentReplyIds implements JsonModel {
    public static ChangeQuickRedirect changeRedirect;

    private long commentId;
    private long replyId;

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeRedirect, false, 1464, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeRedirect, false, 1464, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (json == null) {
            return;
        }
        JSONObject dataObj = json.optJSONObject("data");
        if (dataObj != null) {
            commentId = dataObj.optLong("comment_id");
            replyId = dataObj.optLong("reply_id");
        }
    }
}
