/*
 * Copies every key of a JSON object into an ordered string map, turning non-string values into
 * their string form.
 */
package com.evsaria.android.base.model.detail;

import com.evsaria.android.base.model.json.JsonModel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProductFormat implements JsonModel {

    /**
     * Insertion order follows json.keys(); repeated initFromJson calls merge into this same map,
     * with later values replacing equal keys.
     */
    private Map<String, String> format = new LinkedHashMap<>();

    @Override
    public void initFromJson(JSONObject json) throws IllegalStateException {
        if (json != null) {
            Iterator<String> keys = json.keys();
            String key;
            String value;
            while (keys.hasNext()) {
                key = keys.next();
                value = json.optString(key);
                format.put(key, value);
            }
        }
    }

    public Map<String, String> getFormat() {
        return format;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

}
