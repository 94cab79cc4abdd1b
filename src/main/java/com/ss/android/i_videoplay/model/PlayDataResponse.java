/*
 * Parses the outer play data reply: message, code, and a total that tells PlayDataInfo.parse how
 * many streams to read.
 */
package com.ss.android.i_videoplay.model;

import org.json.JSONObject;

public class PlayDataResponse {

    String message;

    int code;

    int total;

    PlayDataInfo data;

    public PlayDataInfo getData() {
        return data;
    }

    public static PlayDataResponse parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        PlayDataResponse result = new PlayDataResponse();
        result.message = json.optString("message");
        result.code = json.optInt("code");
        result.total = json.optInt("total");
        // A total of zero or less, or a missing data object, leaves data null.
        result.data = PlayDataInfo.parse(json.optJSONObject("data"), result.total);

        return result;
    }
}
