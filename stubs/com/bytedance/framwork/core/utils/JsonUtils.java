package com.bytedance.framwork.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the monitor framework's JSON helper: copy gives a separate object with the same
 * top-level entries (an empty object for null).
 */
public class JsonUtils {

    public static JSONObject copy(JSONObject source) {
        if (source == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
