/*
 * Reports the image flag stored under FeatureSwitches.imgUseTosKey in a JSON config held in the
 * settings store. The store is fetched once when the object is built. The config is looked up on
 * every call rather than cached here.
 */
package com.ss.android.shopping.base.bridge3;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.app.settings.FeatureSwitches;
import com.ss.android.shopping.base.app.settings.SettingsProxy;
import com.ss.android.socialbase.mi.settings.SettingService;
import com.evsaria.android.base.model.h.Account2;

import org.json.JSONObject;

public class ConfigSettings implements Account2 {

    public static ChangeQuickRedirect patchRedirect;

    private SettingService settingsStore = SettingsProxy.getSettings();

    @Override
    public boolean isTosImageEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3885, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3885, new Class[0], Boolean.TYPE)).booleanValue();
        }
        JSONObject config = settingsStore.getValue(FeatureSwitches.huimaiConfigKey, FeatureSwitches.huimaiConfig);
        if (config != null) {
            // optBoolean gives false when the key is missing or cannot be read as a boolean, and a
            // null config also gives false, so every missing-data case yields false.
            return config.optBoolean(FeatureSwitches.imgUseTosKey);
        }
        return false;
    }
}
