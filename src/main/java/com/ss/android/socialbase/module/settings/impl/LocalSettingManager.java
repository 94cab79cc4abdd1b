/*
 * Holds two in-memory JSON caches, one for keys registered as necessary and one for everything.
 * Each is persisted as a string under the same key in its own SharedPreferences file. Static key
 * sets decide which cache getValue reads and which keys a clear keeps. setValue writes along
 * nested paths and raises a dirty flag only on a real change; save writes both caches and lowers
 * the flag. The load methods must run first so both caches are non-null.
 */
package com.ss.android.socialbase.module.settings.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.b.e;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * settings 客户端实现
 * 解决以下问题<br>
 * <ol>
 * <li/>local setting 和 remote setting 共同管理</li>
 * <li/>缓存setting</li>
 * </ol>
 */
public enum LocalSettingManager {
    INSTANCE;

    private static final String TAG = "LocalSettingManager";
    private static final String SP_NECESSARY_APP_SETTING = "necessary_app_setting";
    private static final String KEY_SETTING = "settings";
    private static final String SP_APP_SETTING = "app_setting";
    /**
     * mCacheJson receives every value set; mNecessarySettings receives only values of necessary
     * keys, so those exist in both.
     */
    private JSONObject mCacheJson;
    private JSONObject mNecessarySettings;


    /**
     * Shared by every caller in the process; keys should be registered before values are read, or
     * getValue looks in the wrong cache.
     */
    private static final HashSet<String> NECESSARY_SETTING_KEYS = new HashSet<String>();
    private static final HashSet<String> LOCAL_SETTING_KEYS = new HashSet<String>();

    /**
     * Set by setValue when a stored value changes, cleared at the end of save.
     */
    private AtomicBoolean mNeedSave = new AtomicBoolean(false);

    public void loadNecessarySettings(Context context) {
        // A missing or unparsable stored string leaves an empty object, so the cache is non-null
        // after loading.
        String settings = context.getSharedPreferences(SP_NECESSARY_APP_SETTING, Context.MODE_PRIVATE).getString(KEY_SETTING, "");
        try {
            mNecessarySettings = new JSONObject(settings);
        } catch (JSONException e) {
            mNecessarySettings = new JSONObject();
        }
        Logger.i(TAG, "loadSyncSettings: cache = " + mNecessarySettings.toString());
    }

    public void loadAsyncSettings(Context context) {
        String settings = context.getSharedPreferences(SP_APP_SETTING, Context.MODE_PRIVATE).getString(KEY_SETTING, "");
        try {
            mCacheJson = new JSONObject(settings);
        } catch (JSONException e) {
            mCacheJson = new JSONObject();
        }

        Logger.i(TAG, "loadLocalSettings: cache = " + mCacheJson.toString());
    }

    public void addSyncSettingKey(String key) {
        NECESSARY_SETTING_KEYS.add(key);
    }

    public void addLocalSettingKey(String key) {
        LOCAL_SETTING_KEYS.add(key);
    }

    /**
     * Keeps only keys registered as local in both caches: with local keys {x} and cache {x:1,
     * y:2}, the cache becomes {x:1}. Both caches must already be loaded.
     */
    public void clearAntiLocalSettings() {
        synchronized (this) {
            Iterator<String> it = mCacheJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (!LOCAL_SETTING_KEYS.contains(key)) {
                    it.remove();
                }
            }

            it = mNecessarySettings.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (!LOCAL_SETTING_KEYS.contains(key)) {
                    it.remove();
                }
            }
        }
    }

    public void saveAsync(final Context context) {
        // Saves are scheduled only while a change is pending; the Runnable passed to e calls save.
        if (mNeedSave.get())
            new e(new Runnable() {
                @Override
                public void run() {
                    save(context);
                }
            }, LocalSettingManager.class.getSimpleName() + "SaveThread", true).a();

    }

    public synchronized void save(Context context) {
        // Rechecked under the lock, so when two scheduled saves run one after the other, the
        // second finds the flag cleared and writes nothing.
        if (!mNeedSave.get()) return;
        if (mCacheJson != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(SP_APP_SETTING, Context.MODE_PRIVATE).edit();
            editor.putString(KEY_SETTING, mCacheJson.toString());
            // apply queues the write without blocking the caller.
            editor.apply();
            Logger.i(TAG, "save: cache = " + mCacheJson.toString());
        }

        if (mNecessarySettings != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(SP_NECESSARY_APP_SETTING, Context.MODE_PRIVATE).edit();
            editor.putString(KEY_SETTING, mNecessarySettings.toString());
            editor.apply();
            Logger.i(TAG, "save: necessary cache = " + mNecessarySettings.toString());
        }


        // Cleared after both writes are queued, so a later change raises it again for the next
        // save.
        mNeedSave.set(false);
    }

    public <T> void setValue(String key, T t, String... path) {
        synchronized (this) {
            // An unchanged value writes nothing and leaves the flag alone, so re-applying
            // identical fetched settings triggers no save.
            if (!equalsCachedValue(key, t, path)) {
                setValue(mCacheJson, key, t, path);
                // Necessary keys are mirrored so that getValue, which reads them from
                // mNecessarySettings, sees the new value.
                if (NECESSARY_SETTING_KEYS.contains(key))
                    setValue(mNecessarySettings, key, t, path);

                mNeedSave.set(true);
            }
        }
    }

    private <T> boolean equalsCachedValue(String key, T t, String... path) {
        // Compares against the cache getValue would read, so necessary keys are checked in
        // mNecessarySettings.
        Object cache = getValue(key, path);
        if (t instanceof JSONObject) {
            // JSONObject values are compared by their serialized text.
            return TextUtils.equals(t.toString(), cache == null ? null : cache.toString());
        } else {
            return t.equals(cache);
        }
    }

    private static <T> void setValue(JSONObject json, String key, T t, String... path) {
        try {
            JSONObject parent = json;
            JSONObject now;
            // Walks or creates each path level: with path [x, y] and key k, the value lands at
            // json.x.y.k; a level holding a non-object is replaced by a new empty object.
            if (path != null) {
                for (String p : path) {
                    now = parent.optJSONObject(p);
                    if (null == now) {
                        now = new JSONObject();
                        parent.put(p, now);
                    }
                    parent = now;
                }
            }
            parent.put(key, t);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public <T> T getValue(String key, String... path) {
        JSONObject currentJsonObject;
        // Necessary keys are read from mNecessarySettings, all others from mCacheJson.
        if (NECESSARY_SETTING_KEYS.contains(key)) {
            currentJsonObject = mNecessarySettings;
        } else {
            currentJsonObject = mCacheJson;
        }
        if (path != null) {
            for (String p : path) {
                // A missing level along the path yields null instead of a value.
                currentJsonObject = currentJsonObject.optJSONObject(p);
                if (null == currentJsonObject) return null;
            }
        }

        // Covers the case of no path and a cache not yet loaded.
        if (currentJsonObject == null) return null;
        return (T) currentJsonObject.opt(key);
    }
}
