package com.evsaria.android.module.setting.config;

import com.evsaria.android.uikit.base.AppConfig;

/**
 * The release info that the settings show: the channel the app was released on.
 */
public final class SettingInfo {

    private SettingInfo() {
    }

    public static String getKey() {
        return AppConfig.getChannel();
    }
}
