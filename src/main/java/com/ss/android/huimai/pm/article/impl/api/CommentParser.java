/*
 * Parses comment replies into a TagGroupResponse. It keeps BaseParser's success test and error
 * code and only supplies fallback error text.
 */
package com.ss.android.huimai.pm.article.impl.api;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.ss.android.huimai.pm.article.impl.api.response.TagGroupResponse;

import org.json.JSONObject;

public class CommentParser extends BaseParser {

    public static ChangeQuickRedirect patchRedirect10;

    public CommentParser() {
    }

    @Override
    public Object parseData(JSONObject json) throws Exception {
        return this.parseComment(json);
    }

    public TagGroupResponse parseComment(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect10, false, 1451, new Class[]{JSONObject.class}, TagGroupResponse.class)) {
            return (TagGroupResponse) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect10, false, 1451, new Class[]{JSONObject.class}, TagGroupResponse.class);
        } else {
            TagGroupResponse response = new TagGroupResponse();
            // The whole reply object, not a nested field, is handed to the response model.
            response.initFromJson(json);
            return response;
        }
    }

    @Override
    public int parseErrorCode(JSONObject json) {
        // Delegates to the base rule, so a missing errno still becomes 992.
        return PatchProxy.isSupport(new Object[]{json}, this, patchRedirect10, false, 1452, new Class[]{JSONObject.class}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect10, false, 1452, new Class[]{JSONObject.class}, Integer.TYPE)).intValue() : super.parseErrorCode(json);
    }

    @Override
    public String parseErrorMessage(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect10, false, 1453, new Class[]{JSONObject.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect10, false, 1453, new Class[]{JSONObject.class}, String.class);
        } else {
            // The base text comes from data.description. A null or empty value, as when "data"
            // lacks description, is replaced by fixed fallback text, so this body never returns an
            // empty message.
            String message = super.parseErrorMessage(json);
            return TextUtils.isEmpty(message) ? "评论失败" : message;
        }
    }
}
