/*
 * Contract for a settings service, which callers use in order: init it, register keys, load cached
 * settings, read values, fetch from the server and save on pause. The annotation names
 * SettingModule's class and package, and several methods are aliases of others in the
 * implementation.
 */
package com.ss.android.socialbase.mi.settings;

import android.content.Context;

import org.json.JSONObject;

import com.bytedance.ies.sm.service.a_2;

@a_2(a = "com.ss.android.socialbase.module.settings.SettingModule",
        b = "com.ss.android.socialbase.module.settings")
public interface SettingService {

    /**
     * Call this before fetching or saving; the base URL prefixes the settings request path, and
     * the provider may supply a city.
     */
    void init(Context application, String baseUrl, LocationProvider locationProvider);

    /**
     * 获取配置
     */
    void fetchSettings(Context context, SettingsCallback callback);

    void addSyncSettingKey(String key);

    void addLocalSettingKey(String key);

    /**
     * load the necessary settings from SharedPrefs
     */
    void loadNecessarySettings();

    /**
     * load the cached settings from SharedPrefs
     */
    void loadAsyncSettings();

    /**
     * save all the settings to SharedPrefs
     */
    void saveAsync(Context context);

    <T> T getValue(String key, T defaultValue, String... path);

    void addKey(String key);

    void addLocalKey(String key);

    void load();

    void fetch();

    void requestSettings(Context context, SettingsCallback callback);

    JSONObject getJsonSetting(String key, JSONObject defaultValue);

    void onPause(Context context);
}
