/*
 * Stand-in for the app-download SDK (com.ss.android.socialbase.appdownloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.socialbase.appdownloader.b.b;
import com.ss.android.socialbase.appdownloader.b.c;
import com.ss.android.socialbase.appdownloader.b.d;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

/** The app downloader: i() the one instance; a(...) hands it the host's parts. */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private String configName;
    private b appDepend;
    private c downloadListener;
    private d monitor;

    public static b_2 i() {
        return INSTANCE;
    }

    public void a(Context context, String configName, b appDepend, c downloadListener, d monitor) {
        DownloadComponentManager.setAppContext(context);
        this.configName = configName;
        this.appDepend = appDepend;
        this.downloadListener = downloadListener;
        this.monitor = monitor;
    }
}
