/*
 * Stand-in for the TTNet network SDK (com.bytedance.ttnet), which no registry serves: only the
 * members that the app calls, written from its callers (socialbase/basenetwork_ttnet). Requests go
 * through OkHttp (see com.bytedance.retrofit2.Retrofit).
 */
package com.bytedance.ttnet.a;

import com.bytedance.frameworks.baselib.network.http.cronet.ICronetDepend;

/** What the Cronet engine asks of the host: its identity and monitoring. */
public abstract class a_2 implements ICronetDepend {
    public abstract void sendAppMonitorEvent(String json, String logType);

    public abstract boolean loggerDebug();

    public abstract String getIId();

    public abstract String getDeviceId();

    public abstract String getUserId();

    public abstract String getAppId();

    public abstract String getAppName();

    public abstract String getChannel();

    public abstract String getVersionCode();

    public abstract String getVersionName();

    public abstract String getUpdateVersionCode();

    public abstract String getManifestVersionCode();

    public abstract String getAbVersion();

    public abstract String getAbClient();

    public abstract String getAbFlag();

    public abstract String getAbFeature();

    public abstract String getUUID();

    public abstract String getOpenUdid();
}
