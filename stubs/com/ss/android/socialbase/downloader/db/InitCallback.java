/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.db;

/** Called once the stored downloads are loaded. */
public interface InitCallback {
    void onInit();
}
