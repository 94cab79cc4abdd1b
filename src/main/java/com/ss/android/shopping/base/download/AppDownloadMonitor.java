/*
 * Receives download status callbacks and turns each DownloadInfo, plus an optional error, into a
 * JSON ext object. The network quality string is mapped to a numeric rate. The result is logged
 * and reported through MonitorReporter.reportStatusRate under the service name
 * "ad_download_with_appdownloader". A null DownloadInfo, or a JSONException while building ext,
 * means nothing is reported.
 */
package com.ss.android.shopping.base.download;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.appdownloader.b.d;
import com.ss.android.socialbase.downloader.b.a_2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.evsaria.android.shell.launch.MonitorReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDownloadMonitor implements d {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void a(DownloadInfo downloadInfo, BaseException baseException, int status) {
        // When PatchProxy says this method is supported, the call goes to accessDispatch and none
        // of the reporting below runs.
        if (PatchProxy.isSupport(new Object[]{downloadInfo, baseException, new Integer(status)}, this, patchRedirect, false, 3760, new Class[]{DownloadInfo.class, BaseException.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadInfo, baseException, new Integer(status)}, this, patchRedirect, false, 3760, new Class[]{DownloadInfo.class, BaseException.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Without download info there is nothing to describe, so the callback neither logs nor
        // reports.
        if (downloadInfo == null) {
            return;
        }

        try {
            // These six fields go into every report, whether or not an error came with the
            // callback.
            JSONObject ext = new JSONObject();
            ext.put("download_id", downloadInfo.getId());
            ext.put("app_name", downloadInfo.getName());
            ext.put("status_value", status);
            ext.put("total_bytes", downloadInfo.getTotalBytes());
            ext.put("chunk_count", downloadInfo.getChunkCount());
            ext.put("network_quality", downloadInfo.getNetworkQuality());
            // Error details are added only when the exception exists and has a non-empty message.
            // An exception with an empty message produces the same report as a success.
            if (baseException != null && !TextUtils.isEmpty(baseException.getMessage())) {
                ext.put("message", baseException.getMessage());
                ext.put("error_code", baseException.getErrorCode());
                ext.put("retry_count", downloadInfo.getRetryCount());
                String backupUrl = downloadInfo.getBackUpUrl();
                // An empty backup URL together with isBackUpUrlUsed() true is reported as "all
                // backUrl used". An empty URL with the flag false is put into ext as it is.
                if (TextUtils.isEmpty(backupUrl) && downloadInfo.isBackUpUrlUsed()) {
                    backupUrl = "all backUrl used";
                }
                ext.put("cur_bytes", downloadInfo.getCurBytes());
                ext.put("cur_backup_url", backupUrl);
                ext.put("temp_path", downloadInfo.getTempFilePath());
            }
            String networkQuality = downloadInfo.getNetworkQuality();
            // -1 when the quality is unknown, 0 for an unrecognised value
            int rate = -1;
            if (!TextUtils.isEmpty(networkQuality)) {
                // The comparisons are exact and case-sensitive. For example, "GOOD" gives 3 but
                // "good" falls through to 0.
                if (networkQuality.equals("POOR")) {
                    rate = 1;
                } else if (networkQuality.equals("MODERATE")) {
                    rate = 2;
                } else if (networkQuality.equals("GOOD")) {
                    rate = 3;
                } else if (networkQuality.equals("EXCELLENT")) {
                    rate = 4;
                } else {
                    rate = 0;
                }
            }
            // Logs the same service name, rate and ext text that the next line reports, so the log
            // entry matches the report.
            a_2.b("AppDownloadMonitorListener", String.format("onAppStatusLogSend serviceName: %s   rate: %d   ext: %s",
                    "ad_download_with_appdownloader", rate, ext == null ? "" : ext.toString()));
            MonitorReporter.reportStatusRate("ad_download_with_appdownloader", rate, ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
