/*
 * Stand-in for the plugin SDK (com.ss.android.saveu), which no registry serves: only the members
 * that the app calls, written from its callers.
 */
package com.ss.android.saveu;

/**
 * What a plugin download reports: the step (TYPE_*) and its status (CODE_*); progress runs from
 * CODE_START to CODE_FINISH, CODE_SUCCESS standing for the whole file.
 */
public class PluginDownloadStatus {
    public static final int TYPE_START = 1;
    public static final int TYPE_SUCCESS = 2;
    public static final int TYPE_FAIL = 3;

    public static final int CODE_FAIL = -1;
    public static final int CODE_FIRST_START = 0;
    public static final int CODE_START = 1;
    public static final int CODE_FINISH = 99;
    public static final int CODE_SUCCESS = 100;
    public static final int CODE_DOWNLOAD_TIME = 101;
}
