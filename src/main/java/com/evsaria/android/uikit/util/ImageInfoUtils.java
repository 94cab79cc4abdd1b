package com.evsaria.android.uikit.util;

import android.text.TextUtils;

import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.ImageUrlModel;
import com.ss.android.image.ImageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Turns the app's image models into the ImageInfo that ImageLoader loads: the URL list becomes a
 * JSON array of {"url": ...} entries.
 */
public final class ImageInfoUtils {

    private ImageInfoUtils() {
    }

    /**
     * The model's URL list, or its single url (else its src address) when the list is empty. Null
     * for a null model.
     */
    public static ImageInfo toImageInfo(ImageModel model) {
        if (model == null) {
            return null;
        }
        JSONArray array = urlArray(model.getUrlList());
        String url = TextUtils.isEmpty(model.getUrl()) ? model.getUri() : model.getUrl();
        if (array.length() == 0 && !TextUtils.isEmpty(url)) {
            array.put(urlEntry(url));
        }
        return new ImageInfo(model.getTTUri(), array.toString(), model.getWidth(), model.getHeight());
    }

    /**
     * The model's URL list alone. Null for a null model.
     */
    public static ImageInfo toImageInfoFromUrlList(ImageModel model) {
        if (model == null) {
            return null;
        }
        return new ImageInfo(model.getTTUri(), urlArray(model.getUrlList()).toString(), model.getWidth(), model.getHeight());
    }

    public static ImageInfo convert(ImageModel model) {
        return toImageInfo(model);
    }

    /**
     * One URL; null for an empty one.
     */
    public static ImageInfo fromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        JSONArray array = new JSONArray();
        array.put(urlEntry(url));
        return new ImageInfo(null, array.toString());
    }

    private static JSONArray urlArray(List<ImageUrlModel> urlList) {
        JSONArray array = new JSONArray();
        if (urlList != null) {
            for (ImageUrlModel urlModel : urlList) {
                if (urlModel != null && !TextUtils.isEmpty(urlModel.getUrl())) {
                    array.put(urlEntry(urlModel.getUrl()));
                }
            }
        }
        return array;
    }

    private static JSONObject urlEntry(String url) {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
        } catch (Exception e) {
            // a string key and value can't fail
        }
        return object;
    }
}
