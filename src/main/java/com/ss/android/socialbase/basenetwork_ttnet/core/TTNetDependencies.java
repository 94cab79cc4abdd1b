/*
 * Implements the ttnet dependency callbacks by forwarding each one to the HostAppAdapter given at
 * construction. The adapter's app info and app log service are read once in the constructor and
 * used for the context and for event logging. Each method guards against a missing adapter or
 * service and then does nothing or returns a fixed default.
 */
package com.ss.android.socialbase.basenetwork_ttnet.core;

import android.content.Context;
import android.location.Address;

import com.bytedance.common.utility.Logger;
import com.bytedance.ttnet.c_2;
import com.ss.android.common.applog.t;
import com.ss.android.essay.module_applog.AppLogService;
import com.ss.android.socialbase.basenetwork_ttnet.adapter.HostAppAdapter;

import java.util.Map;

import org.json.JSONObject;

public class TTNetDependencies implements c_2 {
    /**
     * Tag for the debug log lines written below.
     */
    private static final String TAG = "f";

    /**
     * Taken from the adapter at construction; both stay null when the adapter is null.
     */
    private com.ss.android.common.a_2 appInfo;
    private HostAppAdapter netConfig;
    private AppLogService appLogService;
    public TTNetDependencies(HostAppAdapter netConfig){
        this.netConfig = netConfig;
        if(netConfig != null) {
            appInfo = netConfig.getAppInfo();
            appLogService = netConfig.getAppLogService();
        }
    }

    @Override
    public Context a() {
        // The context comes from the app info, so it is null when no adapter was given.
        return appInfo != null ? appInfo.a() : null;
    }

    @Override
    public boolean b() {
        // Reports the loading state that CronetDependAdapter tracks and logs it.
        boolean installed = CronetDependAdapter.isCronetLoaded();
        Logger.d(TAG, "isCronetPluginInstalled:" + installed);
        return installed;
    }

    @Override
    public void a(Context context, String tag, String label, JSONObject jsonOject) {
        if(context != null && appLogService != null) {
            // Without extra JSON, only the tag and label go to the log service. With JSON, the
            // event is sent under category "umeng" with two zero longs and the JSON attached.
            if(jsonOject == null) {
                appLogService.onEvent(context,  tag, label);
            } else {
                appLogService.onEvent(context, "umeng",  tag, label, 0L, 0L, jsonOject);
            }
        }

        Logger.d(TAG, "mobOnEvent called.");
    }

    @Override
    public void a(Context context, JSONObject resp) {
        Logger.d(TAG, "onAppConfigUpdated called.");
        if(netConfig != null) {
            // App config responses are forwarded to the monitor log under the name "api_all".
            netConfig.sendMonitorLog("api_all", resp);
        }
    }

    @Override
    public Address a(Context context) {
        Address address = null;
        if(netConfig != null) {
            address = netConfig.getLastAddress(context);
        }
        return address;
    }

    @Override
    public int a(Throwable error, String[] hostArray) {
        return t.a(error, hostArray);
    }

    @Override
    public void a(String log, JSONObject json) {
        if(netConfig != null) {
            netConfig.sendMonitorLog(log, json);
        }

        Logger.d(TAG, "mobOnEvent called.");
    }

    @Override
    public String a(Context context, String key, String defaultvalue) {
        // Without an adapter this returns an empty string, not the supplied default.
        return netConfig != null ? netConfig.resolveSetting(context, key, defaultvalue) : "";
    }

    @Override
    public int a(Context context, String key, int defaultvalue) {
        // Without an adapter this returns 1, whatever default was passed.
        return netConfig != null ? netConfig.getPlaintextQueryFlag(context, key, defaultvalue) : 1;
    }

    @Override
    public void a(Context context, Map<String, ?> map) {
        if(netConfig != null) {
            netConfig.reportExtraParams(context, map);
        }
    }

    @Override
    public String[] c() {
        return netConfig != null ? netConfig.getHosts() : null;
    }

    @Override
    public String d() {
        return netConfig != null ? netConfig.getAppKey() : null;
    }

    @Override
    public String e() {
        return netConfig != null ? netConfig.getExtraUserAgent() : null;
    }

    @Override
    public Map<String, String> f() {
        return netConfig != null ? netConfig.getExtraHeaders() : null;
    }

    @Override
    public String g() {
        return netConfig != null ? netConfig.getSignature() : null;
    }

    @Override
    public String a(int statusCode, String message) throws Exception {
        // Returns an empty string for every status code and message.
        return "";
    }

}
