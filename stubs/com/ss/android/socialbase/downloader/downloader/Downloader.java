/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadTask;

/** The downloader: init(config) once, then with(context) builds a download. */
public class Downloader {
    public static void init(e config) {
        if (config == null) {
            return;
        }
        if (config.context != null) {
            DownloadComponentManager.setAppContext(config.context);
        }
        DownloadComponentManager.setConnectionFactory(config.connectionFactory);
    }

    public static DownloadTask with(Context context) {
        return new DownloadTask(context);
    }
}
