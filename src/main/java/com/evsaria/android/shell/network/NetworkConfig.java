package com.evsaria.android.shell.network;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.essay.module_applog.AppLogService;
import com.ss.android.socialbase.basenetwork.c.c;
import com.ss.android.socialbase.basenetwork_ttnet.adapter.HostAppAdapter;
import com.evsaria.android.shell.AppLogProxy;
import com.evsaria.android.shell.app.AppConfig;
import com.evsaria.android.shell.launch.MonitorReporter;
import com.evsaria.android.utils.constants.ConstantsHM;

import java.util.Map;

import org.json.JSONObject;

/**
 * The app's side of the network layer: its identity, monitoring, and the url of each request.
 * The server chosen on the server debug screen (ServerDebugConfig.serverHost, stored in the
 * "debug_server" preferences under "debug_server_host") takes the place of the scheme, host and
 * port of every request url once one is chosen.
 */
public class NetworkConfig extends HostAppAdapter {

    static final String SERVER_PREFS = "debug_server";
    static final String SERVER_HOST_KEY = "debug_server_host";

    @Override
    public Application getApplication() {
        return AppConfig.getCurrentInstance().getApplication();
    }

    /**
     * The app's server, against which the network layer places a request given by its path alone
     * (the JS bridge's config).
     */
    @Override
    public String[] getHosts() {
        return new String[]{"shop.example"};
    }

    @Override
    public boolean isSupportedUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override
    public void sendMonitorLog(String logType, JSONObject json) {
        MonitorReporter.reportCommonLog(logType, json);
    }

    @Override
    public void reportExtraParams(Context context, Map<String, ?> params) {
    }

    @Override
    public String resolveSetting(Context context, String key, String defaultValue) {
        return defaultValue;
    }

    @Override
    public Address getLastAddress(Context context) {
        return null;
    }

    @Override
    public boolean isDebuggable() {
        return ConstantsHM.DEBUG;
    }

    @Override
    public String getAppKey() {
        return AppConfig.getCurrentInstance().b();
    }

    /**
     * The url sent for a request: on the chosen server, with the given parameters added.
     */
    @Override
    public String buildUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        String server = getServerHost();
        if (!TextUtils.isEmpty(server) && isSupportedUrl(url)) {
            Uri serverUri = Uri.parse(server);
            builder.scheme(serverUri.getScheme()).encodedAuthority(serverUri.getEncodedAuthority());
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * The server chosen on the server debug screen, or null while none is chosen.
     */
    public String getServerHost() {
        Application application = getApplication();
        if (application == null) {
            return null;
        }
        SharedPreferences prefs = application.getSharedPreferences(SERVER_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(SERVER_HOST_KEY, null);
    }

    @Override
    public AppLogService getAppLogService() {
        return AppLogProxy.getInstance();
    }

    @Override
    public com.ss.android.common.a_2 getAppInfo() {
        return AppConfig.getCurrentInstance();
    }

    @Override
    public c getDependLoader() {
        return null;
    }

    @Override
    public void sendMonitorEvent(long duration, long timestamp, String url, String key, String value, int status, JSONObject extra) {
        MonitorReporter.reportSla(duration, timestamp, url, key, value, status, extra);
    }

    @Override
    public void sendMonitorEventSync(long duration, long timestamp, String url, String key, String value, int status, JSONObject extra) {
        MonitorReporter.reportSla(duration, timestamp, url, key, value, status, extra);
    }
}
