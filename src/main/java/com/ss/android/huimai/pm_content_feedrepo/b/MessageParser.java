/*
 * Checks that an article reply's "message" is "success" and, if so, wraps its "data" field as a
 * string (empty when absent) in a success ApiResult; any other message becomes a failure carrying
 * that text.
 */
package com.ss.android.huimai.pm_content_feedrepo.b;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.utils.ApiResult;

import org.json.JSONObject;

public class MessageParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ApiResult<String> parseMessage(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, true, 3102, new Class[]{JSONObject.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, true, 3102, new Class[]{JSONObject.class}, ApiResult.class);
        }
        if (!"success".equals(jsonObject.optString("message"))) {
            return ApiResult.failure(jsonObject.optString("message"));
        }
        return ApiResult.success(jsonObject.optString("message"), jsonObject.optString("data"));
    }
}
