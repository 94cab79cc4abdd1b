/*
 * Bridges host data into the ttnet base a_2 through static state. init builds the singleton and
 * copies the host adapter and its app info into static fields, and loadCronetDepend then hands
 * that singleton to the host's depend loader. The overridden getters answer from AppLog's static
 * accessors or from the cached app info, falling back to "" when no app info was captured. init
 * must run before loadCronetDepend, which calls the host adapter without a null check.
 */
package com.ss.android.socialbase.basenetwork_ttnet.core;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.socialbase.basenetwork_ttnet.adapter.HostAppAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CronetDependAdapter extends com.bytedance.ttnet.a.a_2 {
    private static CronetDependAdapter instance;
    /**
     * Static, so every init overwrites it. init(null) sets it to null while appInfo keeps any
     * earlier value, because the constructor only refreshes appInfo for a non-null adapter.
     */
    private static HostAppAdapter hostAdapter;
    private static com.ss.android.common.a_2 appInfo;
    /**
     * Set only from the loader's return value. A false result leaves it false so a later call
     * tries again; once it is true, every later call returns early, even after another init.
     */
    private static boolean cronetLoaded = false;

    public static void init(HostAppAdapter hostAppAdapter) {
        instance = new CronetDependAdapter(hostAppAdapter);
    }

    private CronetDependAdapter(HostAppAdapter hostAppAdapter) {
        hostAdapter = hostAppAdapter;
        if (hostAdapter != null) {
            appInfo = hostAdapter.getAppInfo();
        }
    }

    public static void loadCronetDepend() {
        if (cronetLoaded) {
            return;
        }
        com.ss.android.socialbase.basenetwork.c.c dependLoader = hostAdapter.getDependLoader();
        if (dependLoader != null) {
            // The singleton is passed as the loader's single vararg.
            cronetLoaded = dependLoader.a(instance);
        }
    }

    /** Whether the Cronet plugin was found and its depend registered by loadCronetDepend. */
    static boolean isCronetLoaded() {
        return cronetLoaded;
    }

    @Override // com.bytedance.ttnet.a.a_2
    public void sendAppMonitorEvent(String json, String logType) {
        try {
            if (Logger.debug()) {
                Logger.d("CronetDependAdapter", "Get monitor json = " + json + " logType = " + logType);
            }
            // With no host adapter the event is dropped. A json string that JSONObject cannot
            // parse is caught along with everything else and printed.
            if (hostAdapter != null) {
                hostAdapter.sendMonitorLog(logType, new JSONObject(json));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override // com.bytedance.ttnet.a.a_2
    public boolean loggerDebug() {
        // Debug is also on when the app info's d() value, the same one getChannel returns, equals
        // "local_test".
        return Logger.debug() || (appInfo != null && "local_test".equals(appInfo.d()));
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getIId() {
        return AppLog.h();
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getDeviceId() {
        return AppLog.m();
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getUserId() {
        return AppLog.k();
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getAppId() {
        return String.valueOf(AppLog.j());
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getAppName() {
        // This and the following app info getters return "" when appInfo is null. Non-string
        // values go through String.valueOf, so an int 5 becomes "5".
        return appInfo != null ? appInfo.b() : "";
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getChannel() {
        return appInfo != null ? appInfo.d() : "";
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getVersionCode() {
        return appInfo != null ? String.valueOf(appInfo.f()) : "";
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getVersionName() {
        return appInfo != null ? appInfo.c() : "";
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getUpdateVersionCode() {
        return appInfo != null ? String.valueOf(appInfo.h()) : "";
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getManifestVersionCode() {
        return appInfo != null ? String.valueOf(appInfo.i()) : "";
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getAbVersion() {
        return appInfo != null ? appInfo.m() : "";
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getAbClient() {
        return appInfo != null ? appInfo.k() : "";
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getAbFlag() {
        return appInfo != null ? String.valueOf(appInfo.l()) : "";
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getAbFeature() {
        return appInfo != null ? appInfo.o() : "";
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getUUID() {
        return appInfo != null ? appInfo.g() : "";
    }

    @Override // com.bytedance.ttnet.a.a_2
    public String getOpenUdid() {
        Map<String, String> openUdid = new HashMap<>();
        // AppLog.a fills the map, and only its "openudid" entry is read; a missing or empty entry
        // yields "".
        AppLog.a(openUdid);
        String openUdidString = openUdid.get("openudid");
        return StringUtils.isEmpty(openUdidString) ? "" : openUdidString;
    }
}
