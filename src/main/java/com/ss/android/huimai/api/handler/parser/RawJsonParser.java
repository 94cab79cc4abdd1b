package com.ss.android.huimai.api.handler.parser;

import org.json.JSONObject;

public class RawJsonParser extends BaseBodyParser<JSONObject> {
    @Override
    protected JSONObject parseDataObject(JSONObject obj) throws Exception {
        return asIs(obj);
    }

    /**
     * 提供给子类进行操作
     * @param obj 原始 json Object
     * @return json Object
     */
    protected JSONObject asIs(JSONObject obj) throws Exception {
        return obj;
    }
}
