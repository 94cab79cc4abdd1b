/*
 * Builds a PopupGroup from the popup response's data object, turning each entry of its "list"
 * array into a model picked by the entry's "type" string. New-user entries are parsed by
 * NewCustomerParser and also set as the group's customer; coupon, link and upgrade entries fill
 * their own models from the JSON. Items are added in array order.
 */
package com.ss.android.huimai.pm.campaign.impl.popup.parser;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.handler.parser.BaseBodyParser;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.model.NewCustomerCampaign;
import com.ss.android.huimai.pm.campaign.impl.popup.model.PopupGroup;
import com.ss.android.huimai.pm.campaign.impl.popup.model.PopupInfo;
import com.ss.android.huimai.pm.campaign.impl.popup.model.PopupLinkInfo;
import com.ss.android.huimai.pm.campaign.impl.popup.model.UpgradePopupInfo;
import com.evsaria.android.utils.log.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupParser extends BaseBodyParser {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    protected Object parseDataObject(JSONObject data) throws Exception {
        return parsePopups(data);
    }

    public PopupGroup parsePopups(JSONObject data) throws Exception {
        if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, 2367, new Class[]{JSONObject.class}, PopupGroup.class)) {
            return (PopupGroup) PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, 2367, new Class[]{JSONObject.class}, PopupGroup.class);
        }
        DebugLog.logInfo("PopupsParser", "sku parser---" + data);
        // Null data gives null, while data without a "list" array gives an empty group.
        if (null != data) {
            PopupGroup group = new PopupGroup();
            JSONArray jsonArray = data.optJSONArray("list");
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject campaignJsonObject = jsonArray.optJSONObject(i);
                    // Elements that are not JSON objects are skipped.
                    if (null != campaignJsonObject) {
                        // optString returns an empty string when "type" is absent, which matches
                        // no branch, so such entries are dropped along with unknown types.
                        String type = campaignJsonObject.optString("type");
                        if (TextUtils.equals(type, "welcome_new_user")) {
                            NewCustomerCampaign item = new NewCustomerParser().parseNewCustomer(campaignJsonObject);
                            // Only the new-user branch checks for a null result; the other
                            // branches add their item whatever initFromJson managed to read.
                            if (item != null) {
                                group.setCustomer(item);
                                group.addItem(item);
                            }
                        } else if (TextUtils.equals(type, "pop_coupon")) {
                            PopupInfo item = new PopupInfo();
                            item.initFromJson(campaignJsonObject);
                            group.addItem(item);
                        } else if (TextUtils.equals(type, "pop")) {
                            PopupLinkInfo item = new PopupLinkInfo();
                            item.initFromJson(campaignJsonObject);
                            group.addItem(item);
                        } else if (TextUtils.equals(type, "upgrade")) {
                            UpgradePopupInfo item = new UpgradePopupInfo();
                            item.initFromJson(campaignJsonObject);
                            group.addItem(item);
                        }
                    }
                }
            }
            return group;
        }
        return null;
    }
}
