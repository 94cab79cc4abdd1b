/*
 * Turns plugin download events into monitor reports sent through MonitorReporter.reportStatusRate.
 * reportDownloadStatus and reportDownloadFinal both pass through reportPluginEvent, which builds a
 * JSON extra holding plugin name, version code, event name, status and an optional message.
 * reportDownloadStatus also sends a second report under the v2 service, but only when toErrorCode
 * maps its status. reportDownloadInfo builds a larger JSON from a DownloadInfo and reports the
 * network quality as a numeric rate. No data is kept between calls.
 */
package com.evsaria.android.shell.stat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.evsaria.android.shell.launch.MonitorReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mira插件打点
 */
public final class MiraStatHelper {
    /**
     * Hook read by the PatchProxy checks below; when PatchProxy.isSupport returns true, the
     * patched code handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void reportDownloadStatus(String pluginName, int versionCode, int status, String msg) {
        // If a patch is installed for this method, the call goes to it through accessDispatch and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{pluginName, new Integer(versionCode), new Integer(status), msg}, null, changeQuickRedirect, true, 4558, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pluginName, new Integer(versionCode), new Integer(status), msg}, null, changeQuickRedirect, true, 4558, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // The legacy service always gets the raw status, but the v2 service gets a report only for
        // statuses that toErrorCode knows. For example, status 2 sends 2 to mira_plugin_stat and
        // 41000 to mira_plugin_stat_v2, while status 0 sends only the first report.
        reportPluginEvent("mira_plugin_stat", pluginName, versionCode, status, "plugin_download", msg);
        int intErrorCode = toErrorCode(status);
        if (intErrorCode != -1) {
            reportPluginEvent("mira_plugin_stat_v2", pluginName, versionCode, intErrorCode, "plugin_download", msg);
        }
    }

    public static void reportDownloadFinal(String pluginName, int versionCode, int status, String msg) {
        if (PatchProxy.isSupport(new Object[]{pluginName, new Integer(versionCode), new Integer(status), msg}, null, changeQuickRedirect, true, 4562, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pluginName, new Integer(versionCode), new Integer(status), msg}, null, changeQuickRedirect, true, 4562, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Unlike reportDownloadStatus, both services receive the unmapped status here, under the
        // event name plugin_download_final.
        reportPluginEvent("mira_plugin_stat", pluginName, versionCode, status, "plugin_download_final", msg);
        reportPluginEvent("mira_plugin_stat_v2", pluginName, versionCode, status, "plugin_download_final", msg);
    }

    public static void reportDownloadInfo(DownloadInfo downloadInfo, Exception exception, int status) {
        if (PatchProxy.isSupport(new Object[]{downloadInfo, exception, new Integer(status)}, null, changeQuickRedirect, true, 4564, new Class[]{DownloadInfo.class, Exception.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadInfo, exception, new Integer(status)}, null, changeQuickRedirect, true, 4564, new Class[]{DownloadInfo.class, Exception.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null DownloadInfo sends no report at all.
        if (downloadInfo == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("download_id", downloadInfo.getId());
            jsonObject.put("plugin_name", downloadInfo.getName());
            jsonObject.put("status_value", status);
            jsonObject.put("total_bytes", downloadInfo.getTotalBytes());
            jsonObject.put("chunk_count", downloadInfo.getChunkCount());
            jsonObject.put("network_quality", downloadInfo.getNetworkQuality());
            // Failure details are added only for an exception with a non-empty message. A null
            // exception, or one without a message, leaves just the six basic fields.
            if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                jsonObject.put("message", exception.getMessage());
                jsonObject.put("retry_count", downloadInfo.getRetryCount());
                String curBackUrl = downloadInfo.getBackUpUrl();
                // An empty current backup URL, once backups have been used, is replaced by a
                // marker text. This keeps used-up backups apart from the case of having no backup.
                if (TextUtils.isEmpty(curBackUrl) && downloadInfo.isBackUpUrlUsed()) {
                    curBackUrl = "all backUrl used";
                }
                jsonObject.put("cur_bytes", downloadInfo.getCurBytes());
                // -1 marks a null backup URL list, which keeps it apart from an empty list, whose
                // size is 0.
                jsonObject.put("backupUrlSize", downloadInfo.getBackUpUrls() != null ? downloadInfo.getBackUpUrls().size() : -1);
                jsonObject.put("cur_backup_url", curBackUrl);
                jsonObject.put("temp_path", downloadInfo.getTempFilePath());
            }
            // The rate ranks network quality: POOR 1, MODERATE 2, GOOD 3, EXCELLENT 4. Any other
            // non-empty text gives 0, and null or empty gives -1. The match is exact and
            // case-sensitive, so "good" gives 0.
            int rate;
            String quality = downloadInfo.getNetworkQuality();
            if (!TextUtils.isEmpty(quality)) {
                if (quality.equals("POOR")) {
                    rate = 1;
                } else if (quality.equals("MODERATE")) {
                    rate = 2;
                } else if (quality.equals("GOOD")) {
                    rate = 3;
                } else if (quality.equals("EXCELLENT")) {
                    rate = 4;
                } else {
                    rate = 0;
                }
            } else {
                rate = -1;
            }
            String serviceName = "plugin_status_with_downloader_lib";
            Logger.d("MiraStatHelper", String.format("onPluginStatusLogSend serviceName: %s   rate: %d   ext: %s", serviceName, rate, jsonObject == null ? "" : jsonObject.toString()));
            // The rate, not the status argument, is the value reported; the status only travels
            // inside the JSON as status_value.
            MonitorReporter.reportStatusRate(serviceName, rate, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the shared sink for the two download reporters. An empty plugin name drops the
     * event, so nothing is logged or sent.
     */
    public static void reportPluginEvent(String serviceName, String pluginName, int versionCode, int status, String eventName, String msg) {
        if (PatchProxy.isSupport(new Object[]{serviceName, pluginName, new Integer(versionCode), new Integer(status), eventName, msg}, null, changeQuickRedirect, true, 4565, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{serviceName, pluginName, new Integer(versionCode), new Integer(status), eventName, msg}, null, changeQuickRedirect, true, 4565, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(pluginName)) {
            return;
        }
        // With an empty eventName the extra stays null, but the report is still sent, carrying
        // only the service name and status.
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(eventName)) {
            jsonObject = new JSONObject();
            // A JSONException part way through leaves a partly filled object, and that object is
            // still sent.
            try {
                jsonObject.put("plugin_name", pluginName);
                jsonObject.put("version_code", versionCode);
                jsonObject.put("event_name", eventName);
                jsonObject.put("status_value", status);
                if (!TextUtils.isEmpty(msg)) {
                    jsonObject.put("message", msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger.d("MiraStatHelper", String.format("serviceName: %s   status: %d   ext: %s", serviceName, status, jsonObject == null ? "" : jsonObject.toString()));
        // The status itself is the reported value. The v2 calls from reportDownloadStatus pass the
        // mapped code here, for example 40000.
        MonitorReporter.reportStatusRate(serviceName, status, jsonObject);
    }

    /**
     * Maps 1 to 40000, 2 to 41000 and -1 to 42000. Any other input returns -1, which
     * reportDownloadStatus reads as "no v2 report".
     */
    private static int toErrorCode(int coreErrorCode) {
        int intErrorCode = -1;
        if (coreErrorCode == 1) {
            intErrorCode = 40000;
        } else if (coreErrorCode == 2) {
            intErrorCode = 41000;
        } else if (coreErrorCode == -1) {
            intErrorCode = 42000;
        }
        return intErrorCode;
    }
}
