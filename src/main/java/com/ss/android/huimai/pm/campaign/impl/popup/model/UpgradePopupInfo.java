/*
 * Describes an upgrade popup entry. It reads only its type and display frequency from JSON and
 * reports a fixed id.
 */
package com.ss.android.huimai.pm.campaign.impl.popup.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class UpgradePopupInfo implements PopupItem, JsonModel {
    public static ChangeQuickRedirect redirect;

    private String type;
    private String frequency;

    /**
     * No id is read from the JSON. A null object leaves type and frequency null.
     */
    @Override
    public void initFromJson(JSONObject jsonObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, redirect, false, 2338, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, redirect, false, 2338, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (jsonObject == null) {
            return;
        }
        type = jsonObject.optString("type");
        frequency = jsonObject.optString("pop_frequency");
    }

    /**
     * Always reports valid, whatever values were parsed.
     */
    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getFrequency() {
        return frequency;
    }

    /**
     * Every instance returns this same constant, so anything keyed by id cannot tell two upgrade
     * popups apart.
     */
    @Override
    public String getId() {
        return "upgrade_id";
    }

}
