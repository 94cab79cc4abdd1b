/*
 * Holds one stream variant of a video: main and backup URLs, bitrate and definition. parse reads
 * these from JSON, and both URLs arrive Base64-encoded and are decoded to text here. An empty or
 * missing URL is left as the empty string that optString returns, so the getters never return null
 * for parsed objects.
 */
package com.ss.android.i_videoplay.model;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.Logger;

import org.json.JSONObject;

public class VideoMeta {

    String backUpUrl;

    int bitrate;

    String definition;

    String mainUrl;

    public String getBackUpUrl() {
        return backUpUrl;
    }

    public String getDefinition() {
        return definition;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public static VideoMeta parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        VideoMeta result = new VideoMeta();
        result.backUpUrl = jsonObject.optString("backup_url_1");
        if (!TextUtils.isEmpty(result.backUpUrl)) {
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not
            // caught here and leaves parse.
            byte[] bytes = Base64.decode(result.backUpUrl, Base64.DEFAULT);
            // new String(bytes) uses the platform default charset, which is UTF-8 on Android.
            result.backUpUrl = new String(bytes);
            Logger.d("MediaPlay_VideoMeta", "backUpUrl:" + result.backUpUrl);
        } else {
            Logger.d("MediaPlay_VideoMeta", "backUpUrl is empty.:" + result.backUpUrl);
        }
        // bitrate is stored but has no getter in this class.
        result.bitrate = jsonObject.optInt("bitrate");
        result.definition = jsonObject.optString("definition");
        result.mainUrl = jsonObject.optString("main_url");
        if (!TextUtils.isEmpty(result.mainUrl)) {
            byte[] bytes = Base64.decode(result.mainUrl, Base64.DEFAULT);
            result.mainUrl = new String(bytes);
            Logger.d("MediaPlay_VideoMeta", "videoMeta.mainUrl:" + result.mainUrl);
        } else {
            Logger.d("MediaPlay_VideoMeta", "videoMeta.mainUrl is empty.:" + result.mainUrl);
        }

        return result;
    }
}
