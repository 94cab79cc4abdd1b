/*
 * Intercepts log calls, and for "onEventV3" only adds origin_type, cvid and vid to the JSON object
 * passed as the second argument, changing it in place. cvid and vid come from AppConfig when set.
 * Otherwise they come from the buy_feed entries of the JSON settings, which are then stored back
 * into AppConfig so later events can skip the settings lookup.
 */
package com.ss.android.shopping.base.stats.analytics;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.app.settings.FeatureSwitches;
import com.ss.android.shopping.base.app.settings.SettingsProxy;
import com.evsaria.android.shell.AppLogProxy;
import com.evsaria.android.uikit.base.AppConfig;

import org.json.JSONObject;

public class EventV3Interceptor implements AppLogProxy.AppLogCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onLogEvent(String eventType, Object[] args) {
        if (PatchProxy.isSupport(new Object[]{eventType, args}, this, changeQuickRedirect, false, 3696, new Class[]{String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventType, args}, this, changeQuickRedirect, false, 3696, new Class[]{String.class, Object[].class}, Void.TYPE);
            return;
        }
        if (TextUtils.equals(eventType, "onEventV3")) {
            // Assumes args has at least two entries for onEventV3; a second argument that is not a
            // JSONObject is left untouched.
            Object extraObj = args[1];
            if (extraObj != null && extraObj instanceof JSONObject) {
                // cvid prefers AppConfig.getAccessToken and vid prefers AppConfig.getVersionName,
                // each falling back to a settings helper below. If a put throws, the exception is
                // printed and keys already added stay.
                try {
                    ((JSONObject) extraObj).put("origin_type", AppConfig.getClientId());
                    //cvid
                    String cvid = TextUtils.isEmpty(AppConfig.getAccessToken()) ? getClientVersionName() : AppConfig.getAccessToken();
                    //vid
                    String vid = TextUtils.isEmpty(AppConfig.getVersionName()) ? getVersionName() : AppConfig.getVersionName();
                    ((JSONObject) extraObj).put("cvid", cvid);
                    ((JSONObject) extraObj).put("vid", vid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads client_version_name.buy_feed from the settings JSON and stores it with
     * AppConfig.setAccessToken. optString yields "" when buy_feed is absent, and that "" is still
     * stored, so the next event falls back to settings again. Returns "" when config or
     * client_version_name is missing.
     */
    public String getClientVersionName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3697, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3697, new Class[0], String.class);
        }
        JSONObject config = SettingsProxy.getSettings().getJsonSetting(FeatureSwitches.huimaiConfigKey, FeatureSwitches.huimaiConfig);
        if (config != null && config.optJSONObject("client_version_name") != null) {
            JSONObject clientVersionNameJsonObj = config.optJSONObject("client_version_name");
            String buyFeedClientVersionName = clientVersionNameJsonObj.optString("buy_feed");
            AppConfig.setAccessToken(buyFeedClientVersionName);
            return buyFeedClientVersionName;
        }
        return "";
    }

    /**
     * Same lookup under version_name: buy_feed is stored with AppConfig.setVersionName and
     * returned. It returns "" when config or version_name is missing.
     */
    public String getVersionName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3698, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3698, new Class[0], String.class);
        }
        JSONObject config = SettingsProxy.getSettings().getJsonSetting(FeatureSwitches.huimaiConfigKey, FeatureSwitches.huimaiConfig);
        if (config != null && config.optJSONObject("version_name") != null) {
            JSONObject versionNameJsonObj = config.optJSONObject("version_name");
            String buyFeedVersionName = versionNameJsonObj.optString("buy_feed");
            AppConfig.setVersionName(buyFeedVersionName);
            return buyFeedVersionName;
        }
        return "";
    }
}
