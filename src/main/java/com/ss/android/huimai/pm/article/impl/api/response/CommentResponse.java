/*
 * Reads the top-level "stable" flag and builds a ReplyComment from the nested data.comment object,
 * which getComment returns. isInvalid reports false whatever was parsed.
 */
package com.ss.android.huimai.pm.article.impl.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.model.ReplyComment;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class CommentResponse implements JsonModel {
    public static ChangeQuickRedirect changeRedirect;

    private ReplyComment comment;
    private boolean stable;

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeRedirect, false, 1465, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeRedirect, false, 1465, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (json == null) {
            return;
        }
        stable = json.optBoolean("stable");
        JSONObject dataObj = json.optJSONObject("data");
        // A missing "data" object makes commentObj null, yet a ReplyComment is still created and
        // handed that null. getComment is therefore non-null after any call with a non-null json.
        JSONObject commentObj = dataObj != null ? dataObj.optJSONObject("comment") : null;
        comment = new ReplyComment();
        comment.initFromJson(commentObj);
    }

    public ReplyComment getComment() {
        return comment;
    }


}
