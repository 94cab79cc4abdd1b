/*
 * Parses presale timing and descriptions from JSON; ProductStatic keeps it only when isInvalid is
 * false.
 */
package com.evsaria.android.base.model.detail;

import android.text.TextUtils;

import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class PresellInfo implements JsonModel {

    private long presellEndTime;
    private int presellType = 0;
    private long expShipTime;
    private String presellTypeDesc;
    private String expShipTimeDesc;

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        if (json == null) {
            return;
        }

        // optLong gives 0 for missing times, so an absent end or ship time reads as 0.
        presellEndTime = json.optLong("presell_end_time");
        presellType = json.optInt("presell_type", 0);
        expShipTime = json.optLong("exp_ship_time");
        presellTypeDesc = json.optString("presell_type_desc");
        expShipTimeDesc = json.optString("exp_ship_time_desc");
    }

    @Override
    public boolean isInvalid() {
        // Valid only for presell_type 1 with a non-empty description; for example, type 1 with ""
        // is invalid, and so is type 2 with any text.
        return presellType != 1 || TextUtils.isEmpty(presellTypeDesc);
    }

    public long getPresellEndTime() {
        return presellEndTime;
    }

    public String getPresellTypeDesc() {
        return presellTypeDesc;
    }

    public String getExpShipTimeDesc() {
        return expShipTimeDesc;
    }

}
