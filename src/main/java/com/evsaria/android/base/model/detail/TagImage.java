/*
 * Describes an image by size and source read from JSON; an empty source marks it invalid.
 */
package com.evsaria.android.base.model.detail;

import android.text.TextUtils;

import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class TagImage implements JsonModel {

    private int width;
    private int height;
    private String src;

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        if (json == null) {
            return;
        }

        width = json.optInt("width");
        height = json.optInt("height");
        src = json.optString("src");
    }

    @Override
    public boolean isInvalid() {
        // SaleCampaign drops tags that fail this check, but lists from JsonParser keep them, so
        // src may be empty there.
        return TextUtils.isEmpty(src);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getSrc() {
        return src;
    }

}
