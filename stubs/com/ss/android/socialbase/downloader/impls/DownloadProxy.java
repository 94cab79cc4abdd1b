/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.model.DownloadTask;

/** Hands a task built by Downloader.with(...) to the download task manager. */
public class DownloadProxy {
    public static void start(DownloadTask task) {
        DownloadTaskManager manager = DownloadComponentManager.getDownloadTaskManager();
        if (manager != null) {
            manager.resumeTask(task);
        }
    }
}
