/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Told the outcome of a download for monitoring. */
public interface IDownloadDepend {
    void monitorLogSend(DownloadInfo downloadInfo, BaseException baseException, int scene);
}
