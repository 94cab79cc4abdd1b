/*
 * Abstract base that a host application extends to feed the networking layer. Subclasses supply
 * the application, hosts, URL support checks, monitor logging, settings lookups, app info, a
 * depend loader and URL building. Optional hooks such as custom host, extra headers, user agent,
 * white list, signature and extra params return null unless overridden, and onRequestFinished does
 * nothing. The class itself implements a(Context) from the a_2 interface.
 */
package com.ss.android.socialbase.basenetwork_ttnet.adapter;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.e;
import com.bytedance.ttnet.d_2;
import com.ss.android.essay.module_applog.AppLogService;
import com.ss.android.socialbase.basenetwork.NetworkRequest;
import com.ss.android.socialbase.basenetwork.c.c;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class HostAppAdapter implements com.ss.android.socialbase.basenetwork.a.a_2 {
    public abstract Application getApplication();

    public abstract String[] getHosts();

    public abstract boolean isSupportedUrl(String url);

    public abstract void sendMonitorLog(String logType, JSONObject json);

    public abstract void reportExtraParams(Context context, Map<String, ?> params);

    public abstract String resolveSetting(Context context, String key, String defaultValue);

    public abstract Address getLastAddress(Context context);

    public abstract boolean isDebuggable();

    public abstract String getAppKey();

    public abstract String buildUrl(String url, Map<String, String> params);

    public abstract AppLogService getAppLogService();

    public abstract com.ss.android.common.a_2 getAppInfo();

    public abstract c getDependLoader();

    public abstract void sendMonitorEvent(long duration, long timestamp, String url, String key, String value, int status, JSONObject extra);

    public abstract void sendMonitorEventSync(long duration, long timestamp, String url, String key, String value, int status, JSONObject extra);

    /**
     * The getters from here down to getExtraParams, apart from getPlaintextQueryFlag, return null
     * unless a subclass overrides them.
     */
    public String getCustomHost() {
        return null;
    }

    public Map<String, String> getExtraHeaders() {
        return null;
    }

    public String getExtraUserAgent() {
        return null;
    }

    public List<String> getHostWhiteList() {
        return null;
    }

    public String getSignature() {
        return null;
    }

    public void onRequestFinished(NetworkRequest request, long time, int code, String message) {
    }

    /**
     * Yields 1 only for the key "add_ss_queries_plaintext_open"; a null or empty key, or any other
     * key, yields 0. Context and defaultValue are never read, so "foo" with default 5 still
     * returns 0.
     */
    public int getPlaintextQueryFlag(Context context, String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        if (key.equals("add_ss_queries_plaintext_open")) {
            return 1;
        }
        return 0;
    }

    public e.e_2 getNetworkConfig() {
        return null;
    }

    public Map<String, String> getExtraParams() {
        return null;
    }

    /**
     * If d_2.a() throws IllegalArgumentException, hasInited stays false and the config call is
     * skipped. The config call runs only when d_2.a() returned normally and context is non-null,
     * and any exception it throws is printed, not passed on.
     */
    @Override
    public void a(Context context) {
        boolean hasInited = false;
        try {
            d_2.a();
            hasInited = true;
        } catch (IllegalArgumentException e) {
        }
        if (hasInited && context != null) {
            try {
                com.bytedance.ttnet.config.a_2.a(context).a(true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
