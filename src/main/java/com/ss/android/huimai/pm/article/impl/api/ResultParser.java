/*
 * Parses replies into a DongtaiCommentIds. It uses BaseParser's success test and error code but
 * reads error text from the top-level "message" field.
 */
package com.ss.android.huimai.pm.article.impl.api;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.ss.android.huimai.pm.article.impl.api.response.DongtaiCommentIds;

import org.json.JSONObject;

public class ResultParser extends BaseParser {

    public static ChangeQuickRedirect patchRedirect8;

    public ResultParser() {
    }

    @Override
    public Object parseData(JSONObject json) throws Exception {
        // Runs on error replies too. The body always returns a new object, so success replies pass
        // the null-data check.
        return this.parseResult(json);
    }

    public DongtaiCommentIds parseResult(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect8, false, 1444, new Class[]{JSONObject.class}, DongtaiCommentIds.class)) {
            return (DongtaiCommentIds) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect8, false, 1444, new Class[]{JSONObject.class}, DongtaiCommentIds.class);
        } else {
            DongtaiCommentIds ids = new DongtaiCommentIds();
            ids.initFromJson(json);
            return ids;
        }
    }

    @Override
    public int parseErrorCode(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect8, false, 1445, new Class[]{JSONObject.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect8, false, 1445, new Class[]{JSONObject.class}, Integer.TYPE)).intValue();
        } else {
            // Base rule: a missing errno or -1 becomes 992.
            return super.parseErrorCode(json);
        }
    }

    @Override
    public String parseErrorMessage(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect8, false, 1446, new Class[]{JSONObject.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect8, false, 1446, new Class[]{JSONObject.class}, String.class);
        } else {
            // Guards against a null object before reading; a null or empty message falls through
            // to the fixed fallback text.
            if (json != null) {
                // Because success means this field equals "success", a failure reply carries some
                // other text here; for example, {"message":"error"} returns "error".
                String detailMsg = json.optString("message");
                if (!TextUtils.isEmpty(detailMsg)) {
                    return detailMsg;
                }
            }

            // A fixed fallback, so this body never returns null or empty text.
            return "未知错误";
        }
    }
}
