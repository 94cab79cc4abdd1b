/*
 * Used where the data is ignored. Object data and array data are each replaced by a fixed marker
 * string, and since a missing data field reaches parseDataArray, it still yields the array marker.
 */
package com.ss.android.huimai.api.handler.parser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * data 部分解析为固定的占位字符串
 */
public class EmptyBodyParser extends BaseBodyParser<Object> {
    @Override
    protected Object parseDataArray(JSONArray arr) throws Exception {
        return "empty array body parse from Android client ~";
    }

    @Override
    protected Object parseDataObject(JSONObject obj) throws Exception {
        return "empty obj body parse from Android client ~";
    }
}
