/*
 * Copies three ids from a response's "data" object (dongtai_id, reply_dongtai_id and
 * dongtai_comment_id) into long fields. Each key is read independently, so their order does not
 * matter. With a null json or no "data" object all three stay 0, which is also what optLong gives
 * for an absent key.
 */
package com.ss.android.huimai.pm.article.impl.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class DongtaiCommentIds implements JsonModel {
    public static ChangeQuickRedirect changeRedirect;

    private long dongtaiId;
    private long replyDongtaiId;
    private long dongtaiCommentId;

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeRedirect, false, 1463, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeRedirect, false, 1463, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (json == null) {
            return;
        }
        JSONObject dataObj = json.optJSONObject("data");
        if (dataObj != null) {
            replyDongtaiId = dataObj.optLong("reply_dongtai_id");
            dongtaiCommentId = dataObj.optLong("dongtai_comment_id");
            dongtaiId = dataObj.optLong("dongtai_id");
        }
    }
}
