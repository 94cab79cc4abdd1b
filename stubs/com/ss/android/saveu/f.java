/*
 * Stand-in for the plugin SDK (com.ss.android.saveu), which no registry serves: only the members
 * that the app calls, written from its callers.
 */
package com.ss.android.saveu;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** The host's monitor of plugin downloads. */
public interface f {
    void a(DownloadInfo downloadInfo, Exception exception, int errorCode);
}
