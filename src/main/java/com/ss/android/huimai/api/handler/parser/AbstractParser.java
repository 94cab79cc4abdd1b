/*
 * Base JSON parser that turns response text into a JSONObject and hands it to parseJsonObject,
 * which subclasses override; the default returns null. getSource returns the description, which is
 * also null by default.
 */
package com.ss.android.huimai.api.handler.parser;

import com.ss.android.huimai.api.handler.DefaultApiHandler;

import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP 接口 json 解析的通用逻辑
 */
public abstract class AbstractParser<D> implements DefaultApiHandler<D> {
    /**
     * 数据源为请求描述
     */
    @Override
    public String getSource() {
        return getDescription();
    }

    @Override
    public D parse(String txt) throws Exception {
        // The JSONObject constructor throws JSONException for text that is not a JSON object, and
        // that exception propagates to the caller.
        return parseJsonObject(new JSONObject(txt));
    }

    public D parseJsonObject(JSONObject obj) throws Exception {
        return null;
    }

    /**
     * Returns null when obj is null or the key is absent.
     */
    protected final String optStringField(JSONObject obj, String key) {
        return obj == null ? null : obj.optString(key, null);
    }

    /**
     * Falls back to -1, so optIntField(obj, "count") on {} returns -1; the boolean helper below
     * falls back to false.
     */
    protected final int optIntField(JSONObject obj, String key) {
        return obj == null ? -1 : obj.optInt(key, -1);
    }

    protected final boolean optBooleanField(JSONObject obj, String key) {
        return obj == null ? false : obj.optBoolean(key, false);
    }

    @Override
    public void setHeaders(Map<String, String> params) {
        // nothing to do.
    }

    /**
     * 返回 request 描述
     */
    public String getDescription() {
        return null;
    }
}
