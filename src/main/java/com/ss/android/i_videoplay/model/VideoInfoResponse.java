/*
 * Parses the top-level video info reply: its message and code, with the video_info object parsed
 * as a PlayDataResponse.
 */
package com.ss.android.i_videoplay.model;

import org.json.JSONObject;

public class VideoInfoResponse {

    String message;

    int code;

    PlayDataResponse videoInfo;

    public PlayDataResponse getVideoInfo() {
        return videoInfo;
    }

    public static VideoInfoResponse parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        VideoInfoResponse result = new VideoInfoResponse();
        result.message = json.optString("message");
        result.code = json.optInt("code");
        // A missing video_info gives null from optJSONObject, so videoInfo ends up null.
        result.videoInfo = PlayDataResponse.parse(json.optJSONObject("video_info"));

        return result;
    }
}
