/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.constants;

/** How a task that was stopped as forbidden is handled. */
public enum ForbiddenHandleStatus {
    FORBIDDEN_HANDLE_NONE, FORBIDDEN_HANDLE_RESTART
}
