/*
 * Stand-in for the plugin SDK (com.ss.android.saveu), which no registry serves: only the members
 * that the app calls, written from its callers.
 */
package com.ss.android.saveu;

import android.content.Context;

import com.ss.android.saveu.plugin.DownloadOptions;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the host hands the plugin SDK: the report of plugin events, the download monitor and the
 * download options. h is the same instance under its short names.
 */
public class PluginDependManager {

    public interface ReportDepend {
        void onDownloadStatus(String pluginName, int versionCode, int step, int status, String msg);

        void onEvent(Context context, String service, String key, long duration, long status, JSONObject ext);
    }

    public interface MonitorDepend {
        void monitorLogSend(DownloadInfo downloadInfo, BaseException exception, int scene);
    }

    private static h instance;

    volatile e report;
    volatile f monitor;
    volatile DownloadOptions downloadOptions;
    volatile JSONArray savedStrings;

    public static synchronized PluginDependManager getInstance(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    public ReportDepend getReportDepend() {
        final e current = report;
        if (current == null) {
            return null;
        }
        return new ReportDepend() {
            @Override
            public void onDownloadStatus(String pluginName, int versionCode, int step, int status, String msg) {
                current.a(pluginName, versionCode, step, status, msg);
            }

            @Override
            public void onEvent(Context context, String service, String key, long duration, long status, JSONObject ext) {
                current.a(context, service, key, duration, status, ext);
            }
        };
    }

    public MonitorDepend getMonitorDepend() {
        final f current = monitor;
        if (current == null) {
            return null;
        }
        return (downloadInfo, exception, scene) -> current.a(downloadInfo, exception, scene);
    }

    public DownloadOptions getDownloadOptions() {
        return downloadOptions;
    }
}
