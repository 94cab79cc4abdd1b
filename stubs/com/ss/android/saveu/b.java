/*
 * Stand-in for the plugin SDK (com.ss.android.saveu), which no registry serves: only the members
 * that the app calls, written from its callers.
 */
package com.ss.android.saveu;

/** The final statuses of a plugin download under their short names: e success, f failure. */
public class b {
    public static final int e = PluginDownloadStatus.CODE_SUCCESS;
    public static final int f = PluginDownloadStatus.CODE_FAIL;
}
