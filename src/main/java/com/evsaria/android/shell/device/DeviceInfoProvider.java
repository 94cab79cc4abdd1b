/*
 * Gathers metadata for the c_2 interface. a() merges the map filled by AppLogProxy.putCommonParams
 * with extraParams and adds channel and release_build entries from d.d() and d.a() when they are
 * missing. b() returns v.a() when a_2.b(context) is true and otherwise the device_id string from
 * shared preferences. c() returns whatever string an AppLog.j callback last stored, and d() and
 * e() delegate to PluginUtils. The constructor passes that callback to AppLog.a, so c() stays null
 * until the callback's b method runs, and most methods first ask Robust's PatchProxy whether a
 * patch replaces them, with the normal path after that check.
 */
package com.evsaria.android.shell.device;

import android.content.Context;

import com.bytedance.crash.c_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.v;
import com.ss.android.deviceregister.a.d;
import com.evsaria.android.shell.AppLogProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DeviceInfoProvider implements c_2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the callback's b method runs; each later call overwrites it with the newest
     * string.
     */
    private String appLogDeviceId = null;
    private Context context;
    /**
     * Laid over the common parameters in a(), so for a key found in both maps the value from here
     * wins.
     */
    private Map<String, String> extraParams = new HashMap();

    public DeviceInfoProvider(Context context) {
        this.context = context;
        // The callback is set up at construction, so it is in place before any caller can reach
        // c().
        registerAppLogListener();
    }

    @Override
    public Map<String, Object> a() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4472, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4472, new Class[0], Map.class);
        }
        Map commonParams = new HashMap();
        // Any exception here is swallowed, so a() still returns the extras and the two defaults
        // when common parameters can't be loaded.
        try {
            AppLogProxy.getInstance().putCommonParams(commonParams, true);
        } catch (Exception e) {
        }
        // Copy first, then overlay: with common {channel=x} and extras {channel=y}, the result
        // holds channel=y.
        Map params = new HashMap(commonParams);
        params.putAll(this.extraParams);
        // Defaults are added only when neither source supplied the key, so a channel already
        // present keeps its value and d.d() is not called.
        if (!params.containsKey("channel")) {
            params.put("channel", d.d());
        }
        if (!params.containsKey("release_build")) {
            params.put("release_build", d.a());
        }
        return params;
    }

    @Override
    public String b() {
        // When a_2.b(context) is false, the id comes from shared preferences instead, and that
        // path yields an empty string rather than null when nothing was saved.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4474, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4474, new Class[0], String.class) : com.bytedance.crash.f.a_2.b(this.context) ? v.a() : readDeviceIdFromPrefs();
    }

    private String readDeviceIdFromPrefs() {
        // Opens the preferences file named by a_2.a() in mode 0 (private) and reads device_id,
        // defaulting to an empty string.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4475, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4475, new Class[0], String.class) : this.context.getSharedPreferences(com.ss.android.deviceregister.a.a_2.a(), 0).getString("device_id", "");
    }

    @Override
    public String c() {
        // Returns null if the AppLog callback has not fired yet.
        return this.appLogDeviceId;
    }

    @Override
    public Map<String, Integer> d() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4476, new Class[0], Map.class) ? (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4476, new Class[0], Map.class) : PluginUtils.getPluginVersions();
    }

    @Override
    public List<String> e() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4477, new Class[0], List.class) ? (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4477, new Class[0], List.class) : PluginUtils.getSavedStrings(this.context);
    }

    private void registerAppLogListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4478, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4478, new Class[0], Void.TYPE);
        } else {
            // Of the three callback methods, only b acts; both a overloads have empty bodies.
            AppLog.a(new AppLog.j() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void a(long previousInstallId) {
                }

                @Override
                public void a(long uniqueId, String newInstallId, JSONObject config) {
                }

                @Override
                public void b(long uniqueId, String newInstallId, JSONObject config) {
                    if (PatchProxy.isSupport(new Object[]{new Long(uniqueId), newInstallId, config}, this, changeQuickRedirect, false, 4479, new Class[]{Long.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(uniqueId), newInstallId, config}, this, changeQuickRedirect, false, 4479, new Class[]{Long.TYPE, String.class, JSONObject.class}, Void.TYPE);
                        return;
                    }
                    // Writes into the enclosing instance, so the next c() call returns this value.
                    DeviceInfoProvider.this.appLogDeviceId = newInstallId;
                }
            });
        }
    }
}
