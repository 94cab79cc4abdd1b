/*
 * Fills a banner model from one JSON object of the banner list. An optional nested image object is
 * parsed into its own model. Every read uses the opt accessors, so absent keys leave empty strings
 * or zeros instead of throwing. A null object leaves all fields unset.
 */
package com.ss.android.huimai.pm_feedui.banner.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class Banner implements JsonModel {
    /**
     * Static hook read by PatchProxy; when it reports a replacement for a method, that replacement
     * runs and the method body below the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String bannerId;
    private BannerImage image;
    private String scheme;
    private int schemeType;
    private int startTime;
    private int endTime;

    @Override
    public void initFromJson(JSONObject object) throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 3298, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 3298, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object is ignored, which leaves every field null or zero.
        if (object != null) {
            // optString turns a numeric id such as 1 into the string "1", and yields an empty
            // string when the key is absent.
            bannerId = object.optString("banner_id");
            JSONObject imgObj = object.optJSONObject("img");
            // Without an "img" object the image stays null, so callers of getImage must handle
            // null.
            if (imgObj != null) {
                image = new BannerImage();
                image.initFromJson(imgObj);
            }
            scheme = object.optString("scheme");
            schemeType = object.optInt("scheme_type");
            startTime = object.optInt("start_time");
            endTime = object.optInt("end_time");
        }
    }

    public String getBannerId() {
        return bannerId;
    }

    public BannerImage getImage() {
        return image;
    }

    public int getSchemeType() {
        return schemeType;
    }

    public String getScheme() {
        return scheme;
    }

    @Override
    public boolean isInvalid() {
        // Never rejects a banner, because no field is checked.
        return false;
    }

    /**
     * Image part of a banner, read from the "img" object; its URL comes from the "src" key and its
     * size from "width" and "height".
     */
    public static class BannerImage implements JsonModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String url;
        private int width;
        private int height;

        @Override
        public void initFromJson(JSONObject object) throws IllegalStateException {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 3299, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 3299, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            if (object != null) {
                url = object.optString("src");
                width = object.optInt("width");
                height = object.optInt("height");
            }
        }

        public String getUrl() {
            return url;
        }

        @Override
        public boolean isInvalid() {
            return false;
        }
    }
}
