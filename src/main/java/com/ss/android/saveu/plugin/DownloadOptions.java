/*
 * Flags that PluginDownloadManager copies into its downloader request.
 */
package com.ss.android.saveu.plugin;

public interface DownloadOptions {

    boolean isNeedRetryDelay();

    boolean isNeedDefaultHttpServiceBackUp();

    boolean isNeedReuseFirstConnection();
}
