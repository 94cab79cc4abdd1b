package com.ss.android.saveu.plugin;

/**
 * Thrown by a retry policy when no attempt is left.
 */
public class DownloadRetryException extends Exception {
}
