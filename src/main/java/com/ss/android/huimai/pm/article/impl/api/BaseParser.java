/*
 * Turns a JSON reply into an ApiResponse that pairs a status with typed data. parseJsonObject
 * passes the object to parseResponse, which calls parseStatus first and then parseData on the same
 * object. Subclasses shape the result by overriding isSuccess, parseErrorCode, parseErrorMessage
 * and parseData. Each method first asks PatchProxy whether a redirect is registered for it, and if
 * so returns the dispatched value instead of running its own body.
 */
package com.ss.android.huimai.pm.article.impl.api;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.ss.android.huimai.api.response.ApiError;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.api.handler.parser.AbstractParser;

import org.json.JSONObject;

public abstract class BaseParser<D> extends AbstractParser {

    public static ChangeQuickRedirect patchRedirect;

    public BaseParser() {
    }

    /**
     * Entry point from AbstractParser: it returns whatever parseResponse builds.
     */
    @Override
    public Object parseJsonObject(JSONObject object) throws Exception {
        return this.parseResponse(object);
    }

    /**
     * Declared final, so subclasses can change behaviour only through the hooks it calls.
     */
    public final ApiResponse<D> parseResponse(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, 1454, new Class[]{JSONObject.class}, ApiResponse.class)) {
            return (ApiResponse) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, 1454, new Class[]{JSONObject.class}, ApiResponse.class);
        } else {
            ApiError error = this.parseStatus(json);
            // Data is parsed even when the status is an error, so parseData also runs on error
            // replies.
            D data = this.parseData(json);
            // Only a zero code demands data. A "success" message with parseData left at its null
            // default throws here, and so does errno 0 with any other message, since that also
            // yields code 0. Any other code passes with null data.
            if (error.getCode() == 0 && data == null) {
                throw new IllegalStateException("parse result data is null !!!");
            } else {
                return new ApiResponse<>(error, data);
            }
        }
    }

    public ApiError parseStatus(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, 1455, new Class[]{JSONObject.class}, ApiError.class)) {
            return (ApiError) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, 1455, new Class[]{JSONObject.class}, ApiError.class);
        } else {
            // Success short-circuits to code 0 with the text "success"; the two error hooks run
            // only on failure.
            return this.isSuccess(json) ? new ApiError(0, "success") : new ApiError(this.parseErrorCode(json), this.parseErrorMessage(json));
        }
    }

    public boolean isSuccess(JSONObject json) {
        // Succeeds only when the top-level "message" field, read through optStringField, equals
        // "success"; TextUtils.equals accepts null on either side.
        return PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, 1456, new Class[]{JSONObject.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, 1456, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue() : TextUtils.equals(this.optStringField(json, "message"), "success");
    }

    public int parseErrorCode(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, 1457, new Class[]{JSONObject.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, 1457, new Class[]{JSONObject.class}, Integer.TYPE)).intValue();
        } else {
            // A missing or non-numeric errno reads as -1 and becomes 992, and an explicit -1 is
            // mapped the same way; errno 5 stays 5.
            int error = json.optInt("errno", -1);
            return error == -1 ? 992 : error;
        }
    }

    public String parseErrorMessage(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, 1458, new Class[]{JSONObject.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, 1458, new Class[]{JSONObject.class}, String.class);
        } else {
            // The text comes from data.description: null when "data" is absent or not an object,
            // and an empty string when the object lacks "description".
            JSONObject errorJson = json.optJSONObject("data");
            return errorJson != null ? errorJson.optString("description") : null;
        }
    }

    /**
     * The default yields no data, so a subclass that keeps it makes every success reply throw in
     * parseResponse.
     */
    public D parseData(JSONObject json) throws Exception {
        return null;
    }
}
