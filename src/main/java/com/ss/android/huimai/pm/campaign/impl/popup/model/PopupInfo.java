/*
 * Describes an image popup without a link. initFromJson fills it from a JSON object, and
 * PopupManager's plain showPopup overload reads it. That overload hands the login flag, image,
 * size and id to the dialog, and the frequency and id to recordFrequency.
 */
package com.ss.android.huimai.pm.campaign.impl.popup.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class PopupInfo implements PopupItem, JsonModel {
    public static ChangeQuickRedirect redirect;

    /**
     * Read from the popups_id key. An empty id makes PopupManager skip frequency recording.
     */
    private String popupId;
    private String type;
    /**
     * Only "daily" or "once" lead PopupManager to record anything with FrequencyChecker.
     */
    private String frequency;

    private boolean needLogin;
    private String imageUrl;
    private int width;
    private int height;

    /**
     * opt getters turn missing keys into empty strings, false or 0 instead of throwing. A null
     * object returns early and leaves the strings null and the numbers 0.
     */
    @Override
    public void initFromJson(JSONObject jsonObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, redirect, false, 2336, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, redirect, false, 2336, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (jsonObject == null) {
            return;
        }

        popupId = jsonObject.optString("popups_id");
        type = jsonObject.optString("type");

        needLogin = jsonObject.optBoolean("need_login");
        frequency = jsonObject.optString("pop_frequency");

        width = jsonObject.optInt("width");
        height = jsonObject.optInt("height");

        imageUrl = jsonObject.optString("image");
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
}
