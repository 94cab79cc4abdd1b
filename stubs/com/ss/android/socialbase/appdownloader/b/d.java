/*
 * Stand-in for the app-download SDK (com.ss.android.socialbase.appdownloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.appdownloader.b;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Told the outcome of an app download for monitoring. */
public interface d {
    void a(DownloadInfo downloadInfo, BaseException baseException, int status);
}
