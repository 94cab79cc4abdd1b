/*
 * A do-nothing implementation of the downloader's c callbacks. The boolean callback always answers
 * false, and the others ignore their arguments. It can be installed wherever a listener is
 * required but no reaction is wanted.
 */
package com.ss.android.shopping.base.download;

import android.content.Context;

import com.ss.android.socialbase.appdownloader.b.c;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class NullDownloadListener implements c {

    private Context appContext;

    public NullDownloadListener(Context context) {
        // Stores the context from getApplicationContext() rather than the one passed in. A null
        // context throws here.
        appContext = context.getApplicationContext();
    }

    @Override
    public boolean a(int downloadId, boolean bisQuicklyReinstall) {
        // Always returns false, whatever the download id or flag.
        return false;
    }

    @Override
    public void a(int downloadId, int status, String packageName, int versionCode, long extra) {
    }

    @Override
    public void a(int downloadId, int status, String packageName, String extra, String type) {
    }

    @Override
    public void a(Context context, String content) {
    }

    @Override
    public void a(DownloadInfo downloadInfo) {
    }
}
