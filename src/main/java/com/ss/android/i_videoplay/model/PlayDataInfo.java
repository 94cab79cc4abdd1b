/*
 * Holds one video's parsed play data: status, user id, video id, duration and a list of VideoMeta
 * streams. parse reads the scalars with optInt and optString, so a missing key gives 0 or an empty
 * string. The streams are read from the video_list object under numbered keys, and the caller
 * supplies how many to read.
 */
package com.ss.android.i_videoplay.model;

import com.bytedance.common.utility.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlayDataInfo {

    int status;

    String userId;

    String videoId;

    int duration;

    List<VideoMeta> videoMetas;

    public List<VideoMeta> getVideoMetas() {
        return videoMetas;
    }

    /**
     * Returns null when the object is null or total is zero or less.
     */
    public static PlayDataInfo parse(JSONObject jsonObject, int total) {
        if (jsonObject == null || total <= 0) {
            return null;
        }

        PlayDataInfo result = new PlayDataInfo();
        result.status = jsonObject.optInt("status");
        result.userId = jsonObject.optString("user_id");
        result.videoId = jsonObject.optString("video_id");
        result.duration = jsonObject.optInt("video_duration");
        result.videoMetas = new ArrayList<>();
        final JSONObject videoList = jsonObject.optJSONObject("video_list");
        // Without a video_list object the loop never runs, so videoMetas is an empty list, not
        // null.
        for (int i = 0; videoList != null && i < total; i++) {
            // Keys are one-based: with total 3 it reads video_1, video_2 and video_3. A missing
            // entry parses to null and is skipped, so the list can be shorter than total.
            VideoMeta meta = VideoMeta.parse(videoList.optJSONObject("video_" + (i + 1)));
            if (meta != null) {
                result.videoMetas.add(meta);
            }
        }

        Logger.d("MediaPlay_DataInfo", "videoMetas size:" + result.videoMetas.size());

        return result;
    }
}
