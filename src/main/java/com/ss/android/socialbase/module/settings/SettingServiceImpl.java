/*
 * Implements SettingService as a facade: key registration, loading and reads go to the shared
 * LocalSettingManager singleton, while fetches go to this instance's SettingsUpdater. init must
 * come first, because it stores the context used by the load methods, sets the base of the fetch
 * URL, and sets the static location provider. Until then fetchSettings and saveAsync, and the
 * aliases that call them, return at once.
 */
package com.ss.android.socialbase.module.settings;

import android.content.Context;

import org.json.JSONObject;

import com.ss.android.socialbase.mi.settings.LocationProvider;
import com.ss.android.socialbase.mi.settings.SettingService;
import com.ss.android.socialbase.mi.settings.SettingsCallback;
import com.ss.android.socialbase.module.settings.impl.LocalSettingManager;
import com.ss.android.socialbase.module.settings.impl.SettingsFetchThread;
import com.ss.android.socialbase.module.settings.impl.SettingsUpdater;

/**
 * 管理本地缓存的 setting 和服务端下发的 setting
 */
public class SettingServiceImpl implements SettingService {
    private final SettingsUpdater settingsUpdater = new SettingsUpdater();
    private final LocalSettingManager localManager = LocalSettingManager.INSTANCE;
    /**
     * Guards only fetchSettings and saveAsync; load and read calls do not check it.
     */
    private boolean initialized=false;
    /**
     * Static so SettingsFetchThread can read it through getLocationProvider without a reference to
     * this instance.
     */
    private static LocationProvider locationProvider;
    private Context context;

    @Override
    public void init(Context application, String baseUrl, LocationProvider locationProvider) {
        this.context=application;
        this.initialized=true;
        // Static; each SettingsFetchThread builds its request URL from it when constructed.
        SettingsFetchThread.baseUrl = baseUrl;
        this.locationProvider=locationProvider;
    }

    public static LocationProvider getLocationProvider(){
        return locationProvider;
    }

    @Override
    public void loadNecessarySettings() {
        this.localManager.loadNecessarySettings(context);
    }

    @Override
    public void loadAsyncSettings() {
        this.localManager.loadAsyncSettings(context);
    }

    @Override
    public void addSyncSettingKey(String key) {
        this.localManager.addSyncSettingKey(key);
    }

    @Override
    public void addLocalSettingKey(String key) {
        this.localManager.addLocalSettingKey(key);
    }

    @Override
    public void fetchSettings(Context context, SettingsCallback callback) {
        if (!initialized) return;
        this.settingsUpdater.fetchSettings(context, callback);
    }

    @Override
    public void saveAsync(Context context) {
        if (!initialized) return;
        localManager.saveAsync(context);
    }

    @Override
    public <T> T getValue(String key, T defaultValue, String... path){
        Object value=localManager.getValue(key,path);
        // With a null default, the raw value is returned unchecked, whatever its type, or null
        // when it is absent.
        if(defaultValue==null) return (T)value;
        // Needs the exact same class: a stored Integer 5 read with default 0L (a Long) returns 0L,
        // and so does a subclass.
        if(value!=null&&value.getClass()==defaultValue.getClass())
            return (T)value;
        else return defaultValue;
    }

    /** A key kept in the necessary settings, loaded at the start. */
    @Override
    public void addKey(String key) {
        addSyncSettingKey(key);
    }

    /** A key that a fetch without it does not clear. */
    @Override
    public void addLocalKey(String key) {
        addLocalSettingKey(key);
    }

    @Override
    public void load() {
        // Necessary settings load first, then the full cache.
        loadNecessarySettings();
        loadAsyncSettings();
    }

    @Override
    public void fetch() {
        // Uses the context stored by init and no callback, so the result is applied without
        // notifying anyone.
        fetchSettings(context, null);
    }

    @Override
    public void requestSettings(Context context, SettingsCallback callback) {
        fetchSettings(context, callback);
    }

    @Override
    public JSONObject getJsonSetting(String key, JSONObject defaultValue) {
        // Reads top-level keys only; a missing key or a value that is not a JSONObject gives the
        // default.
        Object value = localManager.getValue(key);
        return value instanceof JSONObject ? (JSONObject) value : defaultValue;
    }

    @Override
    public void onPause(Context context) {
        // Persists pending changes when the app pauses, provided init has run.
        saveAsync(context);
    }
}
