/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/** Resumes stored downloads of the given mime types when the cache is loaded. */
public interface DownloadResumer {
    List<String> getAutoResumeMimeTypes();

    void resumeDownloads(List<DownloadInfo> infos);
}
