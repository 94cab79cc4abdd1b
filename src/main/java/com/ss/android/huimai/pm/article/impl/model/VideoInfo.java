/*
 * Parses video metadata from an article's JSON. The duration comes from the top level, while the
 * id, flags, type, watch count and large cover image come from the nested video_detail_info
 * object. The nested VideoImage class turns that image object into a URI, a main URL, a list of
 * alternate URLs and pixel dimensions. Fields missing from the JSON keep Java defaults: null for
 * strings and the image, 0 for numbers.
 */
package com.ss.android.huimai.pm.article.impl.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoInfo implements JsonModel {

    private String videoId;
    private int flags;
    private int videoPreloadingFlag;
    private int videoType;
    private int duration;
    private int watchCount;
    private VideoImage largeImage;

    @Override
    public void initFromJson(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 1412, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 1412, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }

        if (json == null) return;
        // optInt gives 0 when video_duration is absent or cannot be read as a number.
        duration = json.optInt("video_duration");

        JSONObject videoDetailInfoJson = json.optJSONObject("video_detail_info");
        // Without video_detail_info, only duration is set and every other field keeps its default.
        if (videoDetailInfoJson != null) {
            videoId = videoDetailInfoJson.optString("video_id");
            flags = videoDetailInfoJson.optInt("group_flags");
            videoPreloadingFlag = videoDetailInfoJson.optInt("video_preloading_flag");
            videoType = videoDetailInfoJson.optInt("video_type");
            watchCount = videoDetailInfoJson.optInt("video_watch_count");

            JSONObject largeJson = videoDetailInfoJson.optJSONObject("detail_video_large_image");
            // largeImage is created only here, so it remains null whenever
            // detail_video_large_image is missing.
            if (largeJson != null) {
                largeImage = new VideoImage();
                largeImage.initFromJson(largeJson);
            }
        }
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    public static class VideoImage implements JsonModel {

        private String uri;
        private String url;
        private List<String> urlList;
        private int width;
        private int height;

        @Override
        public void initFromJson(JSONObject json) throws Exception {
            if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 1413, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 1413, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }

            uri = json.optString("uri");
            url = json.optString("url");
            // urlList stays null when url_list is missing or is not an array. Otherwise it gets
            // one entry per object element: non-object elements are skipped, and an element
            // without a url adds an empty string. For example, [{"url":"a"}, 5, {}] gives ["a",
            // ""].
            JSONArray urlListJson = json.optJSONArray("url_list");
            if (urlListJson != null) {
                urlList = new ArrayList<>();
                for (int i = 0; i < urlListJson.length(); ++i) {
                    JSONObject jsonObject = urlListJson.optJSONObject(i);
                    if (jsonObject != null) {
                        String url = jsonObject.optString("url");
                        urlList.add(url);
                    }
                }
            }
            width = json.optInt("width");
            height = json.optInt("height");
        }

        @Override
        public boolean isInvalid() {
            return false;
        }

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
