/*
 * Describes an image popup that opens a target url. initFromJson parses it from JSON, and
 * PopupManager's link overload of showPopup reads it. It reads the same keys as PopupInfo, plus
 * url, which becomes the dialog's link.
 */
package com.ss.android.huimai.pm.campaign.impl.popup.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class PopupLinkInfo implements PopupItem, JsonModel {
    public static ChangeQuickRedirect redirect;

    private String popupId;
    private String type;
    private String frequency;

    private boolean needLogin;
    private String imageUrl;
    private int width;
    private int height;

    private String url;

    /**
     * opt getters turn missing keys into empty strings, false or 0. A null object returns early
     * instead, leaving every string, including url, null and width and height 0.
     */
    @Override
    public void initFromJson(JSONObject jsonObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, redirect, false, 2337, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, redirect, false, 2337, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (jsonObject == null) {
            return;
        }

        popupId = jsonObject.optString("popups_id");
        type = jsonObject.optString("type");

        needLogin = jsonObject.optBoolean("need_login");
        frequency = jsonObject.optString("pop_frequency");

        imageUrl = jsonObject.optString("image");
        width = jsonObject.optInt("width");
        height = jsonObject.optInt("height");

        // An absent url key yields an empty string rather than null.
        url = jsonObject.optString("url");
    }

    /**
     * Always reports valid, whatever values were parsed.
     */
    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public String getId() {
        return popupId;
    }

    @Override
    public String getType() {
        return type;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public String getImage() {
        return imageUrl;
    }

    @Override
    public String getFrequency() {
        return frequency;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }
}
