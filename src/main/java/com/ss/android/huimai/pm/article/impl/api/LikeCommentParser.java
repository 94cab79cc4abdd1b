/*
 * Parses replies to a comment like. Success is judged by errno rather than by the message text,
 * and no payload is read. The status, error code and error message all come from top-level fields.
 * parseData always supplies an empty response, so a success reply passes BaseParser's null-data
 * check.
 */
package com.ss.android.huimai.pm.article.impl.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.ss.android.huimai.pm.article.impl.api.response.EmptyResponse;
import com.evsaria.android.utils.log.DebugLog;

import org.json.JSONObject;

public class LikeCommentParser extends BaseParser {

    public static ChangeQuickRedirect patchRedirect9;

    public LikeCommentParser() {
    }

    @Override
    public Object parseData(JSONObject json) throws Exception {
        return this.parseLike(json);
    }

    public EmptyResponse parseLike(JSONObject json) throws Exception {
        // The body ignores the JSON entirely, and an EmptyResponse is created for error replies as
        // well.
        return PatchProxy.isSupport(new Object[]{json}, this, patchRedirect9, false, 1447, new Class[]{JSONObject.class}, EmptyResponse.class) ? (EmptyResponse) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect9, false, 1447, new Class[]{JSONObject.class}, EmptyResponse.class) : new EmptyResponse();
    }

    @Override
    public boolean isSuccess(JSONObject json) {
        // Success means errno, as read by optIntField, equals 0; this replaces the base check on
        // "message".
        return PatchProxy.isSupport(new Object[]{json}, this, patchRedirect9, false, 1448, new Class[]{JSONObject.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect9, false, 1448, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue() : optIntField(json, "errno") == 0;
    }

    @Override
    public int parseErrorCode(JSONObject json) {
        // Returns the raw errno with no remapping. A missing errno gives optInt's default of 0
        // here, unlike the base class's 992.
        return PatchProxy.isSupport(new Object[]{json}, this, patchRedirect9, false, 1449, new Class[]{JSONObject.class}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect9, false, 1449, new Class[]{JSONObject.class}, Integer.TYPE)).intValue() : json.optInt("errno");
    }

    @Override
    public String parseErrorMessage(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect9, false, 1450, new Class[]{JSONObject.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect9, false, 1450, new Class[]{JSONObject.class}, String.class);
        } else {
            // The text comes from the top-level "fail" field. optString gives an empty string when
            // the field is missing, and that empty text is logged and returned as is.
            String result = json.optString("fail");
            DebugLog.logInfo("LikeCommentParser", "errMsg:" + result);
            return result;
        }
    }
}
