/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.depend;

/** true stops a download before it starts. */
public interface IDownloadInterceptor {
    boolean intercept();
}
