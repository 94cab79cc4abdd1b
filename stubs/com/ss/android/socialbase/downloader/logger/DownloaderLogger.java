/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.logger;

/** Tags of the downloader's log. */
public class DownloaderLogger {
    public static String buildTag(String tag) {
        return "Downloader-" + tag;
    }
}
