// Stand-in for the maker's image SDK class com.ss.android.image.ImageInfo (not served): an image's
// uri, its URL list as a JSON string, and its size. Written from the callers.
package com.ss.android.image;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ImageInfo {
    public String mUri;
    public String mUrlList;
    public int mWidth;
    public int mHeight;

    public ImageInfo(String uri, String urlList) {
        this(uri, urlList, 0, 0);
    }

    public ImageInfo(String uri, String urlList, int width, int height) {
        this.mUri = uri;
        this.mUrlList = urlList;
        this.mWidth = width;
        this.mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * The URL list is a JSON array whose entries are either objects with a "url" field or plain
     * strings. A list that can't be read gives an empty result.
     */
    public static List<ImageUrlItem> extractImageUrlList(String prefix, String urlList) {
        List<ImageUrlItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(urlList)) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(urlList);
            for (int i = 0; i < array.length(); i++) {
                Object entry = array.get(i);
                String url = entry instanceof JSONObject ? ((JSONObject) entry).optString("url") : String.valueOf(entry);
                if (!TextUtils.isEmpty(url)) {
                    items.add(new ImageUrlItem(TextUtils.isEmpty(prefix) ? url : prefix + url));
                }
            }
        } catch (Exception e) {
            // not a list: nothing to load
        }
        return items;
    }

    /**
     * The first URL of the list, or null when it has none.
     */
    public static String getUrlFromImageInfo(ImageInfo info, boolean preferUri) {
        if (info == null) {
            return null;
        }
        List<ImageUrlItem> items = extractImageUrlList("", info.mUrlList);
        if (!items.isEmpty()) {
            return items.get(0).url;
        }
        return null;
    }
}
