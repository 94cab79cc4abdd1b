/*
 * Response body parser for the skin config request that returns the JSON data object unchanged, so
 * callers receive the raw JSONObject.
 */
package com.evsaria.android.shell.skin;

import com.ss.android.huimai.api.handler.parser.BaseBodyParser;

import org.json.JSONObject;

public class SkinConfigParser extends BaseBodyParser {
    @Override
    public Object parseDataObject(JSONObject data) throws Exception {
        return parse(data);
    }

    public JSONObject parse(JSONObject data) throws Exception {
        return data;
    }
}
