package com.ss.android.huimai.pm.campaign.impl.popup.parser;

import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.pm.campaign.impl.popup.model.PopupGroup;

/**
 * Requests the popup group of the campaigns; PopupParser turns the body into a PopupGroup.
 */
public class CampaignApi {

    public static void fetchPopupGroup(RequestCallback<PopupGroup> callback) {
        ApiFactory.newJsonRequest("/popups/list").execute(new PopupParser(), callback);
    }
}
