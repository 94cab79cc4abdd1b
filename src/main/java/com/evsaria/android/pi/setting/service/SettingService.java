/*
 * Declares the settings service: a key getter, an init step, and a dialog that reports its string
 * result through SettingCallback.
 */
package com.evsaria.android.pi.setting.service;

import android.content.Context;

import com.bytedance.ies.sm.service.a_2;

@a_2(a = "com.evsaria.android.module.setting.SettingModule", b = "com.evsaria.android.module.setting")
public interface SettingService {
    interface SettingCallback {
        public void onSettingResult(String value);
    }

    public String getSettingKey();

    public void initSetting(Context context);

    public void showSettingDialog(Context context, boolean isClearCacheDialog, SettingCallback callback);
}
