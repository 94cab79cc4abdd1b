/*
 * Throttles settings fetches and applies their results to LocalSettingManager. fetchSettings
 * starts a SettingsFetchThread that posts to a handler built on the main looper with this
 * instance. handleMsg decodes the thread's what codes: on success the cache is pruned, the new
 * values are merged in and a save is scheduled. The stored callback gets the app settings or null.
 * The requesting flag allows one fetch in flight at a time.
 */
package com.ss.android.socialbase.module.settings.impl;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.collection.d;
import com.ss.android.socialbase.basenetwork.utils.NetworkUtils;
import com.ss.android.socialbase.mi.settings.SettingsCallback;

import java.util.Iterator;

import org.json.JSONObject;

public class SettingsUpdater implements d.a_2 {
    private SettingsCallback callback;
    private d handler = new d(Looper.getMainLooper(), this);
    private Context context;
    private final LocalSettingManager localManager = LocalSettingManager.INSTANCE;
    /**
     * Advanced only when results are applied, so failures do not start the one-hour wait.
     */
    private long lastUpdateTime = 0;
    private long lastRequestTime = 0;
    private boolean requesting = false;
    private boolean updated = false;

    public SettingsUpdater() {

    }

    public void fetchSettings(Context context, SettingsCallback callback) {
        long now = System.currentTimeMillis();
        // A fetch already in flight keeps its own callback, and this call is dropped without
        // notice.
        if (requesting) return;
        // Stored before the throttle checks, so a throttled call replaces the callback yet never
        // invokes it.
        this.callback = callback;
        this.context = context.getApplicationContext();
        // Skips when the last applied fetch is an hour old or less: after applying at 10:00, calls
        // before 11:00 return, as they do when NetworkUtils.b returns false.
        if (now - lastUpdateTime <= 3600 * 1000 || !NetworkUtils.b(context))
            return;
        // Requests start at least two minutes apart: after a failed request at T, a call at T+1
        // min does nothing and a call at T+3 min starts a new one.
        if (now - lastRequestTime > 2 * 60 * 1000) {
            lastRequestTime = now;
            requesting = true;
            new SettingsFetchThread(this.context, handler).e();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 0:
                // Clearing requesting on both outcomes lets the next fetchSettings call proceed.
                requesting = false;
                updated = true;
                if (msg.obj instanceof SettingsFetchThread.SettingsResult)
                    onSettingsFetched((SettingsFetchThread.SettingsResult) msg.obj);
                break;
            case 1:
                requesting = false;
                updated = true;
                notifyFailure();
                break;
            default:
                break;
        }
    }

    /**
     * Pruning runs first, so keys not registered as local are removed even if both parts are null.
     * default is applied before app, so app wins on a shared key: default {a:1} and app {a:2}
     * leave a = 2.
     */
    void applySettings(SettingsFetchThread.SettingsResult result) {
        this.lastUpdateTime = System.currentTimeMillis();
        //node1. 清理本地多余的setting
        localManager.clearAntiLocalSettings();
        //node2. 再把setting覆盖到cache中
        boolean needSave = false;
        if (result.defaultSettings != null) {
            needSave |= applyJsonSettings(result.defaultSettings);
        }
        if (result.appSettings != null) {
            needSave |= applyJsonSettings(result.appSettings);
        }
        // saveAsync itself writes only when setValue recorded a real change.
        if (needSave)
            LocalSettingManager.INSTANCE.saveAsync(context);//异步写入Sp中
    }

    /**
     * Returns true when the object has any key; whether a value changed is tracked by setValue's
     * dirty flag instead.
     */
    private boolean applyJsonSettings(JSONObject settings) {
        boolean needSave = false;
        Iterator<String> it = settings.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object value = settings.opt(key);
            localManager.setValue(key, value);
            needSave = true;
        }
        return needSave;
    }

    private void onSettingsFetched(SettingsFetchThread.SettingsResult result) {
        applySettings(result);
        // The callback gets only the app part, never the default part.
        if (callback != null)
            callback.onResult(result.appSettings);
    }

    private void notifyFailure() {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
