/*
 * Holds a title, description and icon string read from one JSON object, as listed in a product's
 * services.
 */
package com.evsaria.android.base.model.detail;

import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class ServiceItem implements JsonModel {

    private String title;
    private String desc;
    private String icon;

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        // optString gives an empty string for missing keys.
        title = json.optString("title");
        desc = json.optString("desc");
        icon = json.optString("icon");
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public boolean isInvalid() {
        // Always false, so every parsed service entry is kept.
        return false;
    }

}
