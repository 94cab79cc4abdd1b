/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands the download messages (what: status, arg1: download id, obj: exception) to a callback. */
public class DownloadHandler extends Handler {

    public interface MessageCallback {
        void handleMsg(Message msg);
    }

    private final MessageCallback callback;

    public DownloadHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMsg(msg);
        }
    }
}
