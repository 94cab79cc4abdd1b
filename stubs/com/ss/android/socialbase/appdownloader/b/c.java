/*
 * Stand-in for the app-download SDK (com.ss.android.socialbase.appdownloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.appdownloader.b;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Told about app downloads and installs. */
public interface c {
    boolean a(int downloadId, boolean quicklyReinstall);

    void a(int downloadId, int status, String packageName, int versionCode, long extra);

    void a(int downloadId, int status, String packageName, String extra, String type);

    void a(Context context, String content);

    void a(DownloadInfo downloadInfo);
}
