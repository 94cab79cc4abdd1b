/*
 * Describes one image parsed from JSON: its uri, a list of download URLs and its size, plus a
 * direct url and a GIF flag for usable images. The size comes from width/height unless
 * r_width/r_height are present. isInvalid requires a positive size, a non-empty uri and at least
 * one URL.
 */
package com.ss.android.huimai.pm.article.impl.model;

import android.text.TextUtils;

import com.evsaria.android.base.model.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageInfo2 implements JsonModel {
    public String uri;
    public List<String> urlList;
    public int width;
    public int height;
    private String url;
    public boolean isGif = false;

    @Override
    public void initFromJson(JSONObject object) throws Exception {
        if (object == null) {
            return;
        }


        uri = object.optString("uri");

        // Each url_list element must be an object. Its url field is taken as is, so an element
        // without url adds an empty string.
        JSONArray jsonUrlList = object.optJSONArray("url_list");
        if (jsonUrlList != null) {
            urlList = new ArrayList<>();
            int length = jsonUrlList.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = jsonUrlList.getJSONObject(i);
                String url = item.optString("url");
                urlList.add(url);
            }
        }

        width = object.optInt("width");
        height = object.optInt("height");
        // r_width / r_height take precedence over width / height when present
        int rWidth = object.optInt("r_width", -1);
        int rHeight = object.optInt("r_height", -1);
        // Example: width 100 with r_width 200 gives 200; with r_width absent, the -1 default keeps
        // 100. An explicit r_width of -1 is likewise treated as absent.
        width = rWidth == -1 ? width : rWidth;
        height = rHeight == -1 ? height : rHeight;

        // When uri is empty or either size is not positive, parsing stops here, and url and isGif
        // keep their defaults of null and false.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        url = object.optString("url", null);
        isGif = object.optBoolean("is_gif");
    }

    public boolean isValid() {
        return !isInvalid();
    }

    @Override
    public boolean isInvalid() {
        if (width <= 0) {
            return true;
        }

        if (height <= 0) {
            return true;
        }

        if (TextUtils.isEmpty(uri)) {
            return true;
        }

        // A null list (no url_list key) and an empty array both make the image invalid.
        return urlList == null || urlList.size() == 0;
    }
}
