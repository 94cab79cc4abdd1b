package com.ss.android.saveu.plugin;

/**
 * Decides whether a failed request is tried again: retry() returns when it may be, and throws
 * DownloadRetryException when not.
 */
public interface RetryPolicy {
    void retry() throws DownloadRetryException;
}
