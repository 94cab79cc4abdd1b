/*
 * start keeps the application context, applies the configured port, then watches a shared-settings
 * URI so each change reruns restartServer on the main looper. restartServer compares the
 * configured port with the static sMonitorPort, which records the port last applied, and does
 * nothing when they match. Otherwise it stops any live server and starts a new one if monitoring
 * is enabled. stop shuts the server down, clears the recorded port and unregisters the observer.
 */
package com.ss.android.http;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.d;
import com.ss.android.message.MessageComponent;
import com.ss.android.pushmanager.setting.PushMultiProcessSharedProvider;

/**
 * Runs the HTTP monitor server on the configured port and restarts it when the port setting changes.
 */
public class HttpMonitorService implements d.a_2, MessageComponent {
    /**
     * Static and volatile, so it is shared by all instances; zero means no port applied, so a
     * configured port of 0 on a fresh start makes restartServer return at once.
     */
    private static volatile int sMonitorPort = 0;

    final d mHandler = new d(Looper.getMainLooper(), this);
    private Context mContext;

    private MonitorServer mServer;

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void start(Context context) {
        mContext = context.getApplicationContext();
        restartServer();
        // The true flag also delivers changes for URIs below this one.
        mContext.getContentResolver().registerContentObserver(PushMultiProcessSharedProvider.getContentUri(context, "http_monitor_port", "integer"), true, mMonitorObserver);
    }

    @Override
    public void stop() {
        // Errors while stopping are swallowed so the reset and unregister below still run.
        if (mServer != null && mServer.isAlive()) {
            try {
                mServer.stop();
            } catch (Throwable t) {
                // ignored.
            }
        }
        sMonitorPort = 0;
        // Needs start to have run first, because mContext is only set there.
        mContext.getContentResolver().unregisterContentObserver(mMonitorObserver);
    }

    /**
     * Built with mHandler, which is initialized earlier in textual order, so onChange runs on the
     * main looper.
     */
    private ContentObserver mMonitorObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            if (Logger.debug()) {
                Logger.d("PushService", "BUNDLE_FROM_ALLOW_HTTP_MONITOR_CHANGE");
            }
            restartServer();
        }
    };

    private void restartServer() {
        try {
            int port = MonitorSettings.get(mContext).getPort();
            if (port == sMonitorPort) {
                return;
            }
            // The new port is stored before the server starts, and a failed start clears it again so
            // it is not counted as applied.
            sMonitorPort = port;
            if (Logger.debug()) {
                Logger.d("HttpMonitorServer", "sMonitorPort = " + sMonitorPort);
            }
            if (mServer != null && mServer.isAlive()) {
                try {
                    mServer.stop();
                } catch (Throwable t) {
                    // ignored.
                }
            }
            if (MonitorSettings.get(mContext).isEnabled()) {
                mServer = new MonitorServer(mContext, sMonitorPort);
                mServer.setListener(new NanoHTTPD.r() {});
                if (!mServer.isAlive()) {
                    try {
                        mServer.start();
                    } catch (Throwable t) {
                        // Resetting to zero lets the next settings change retry the same port.
                        sMonitorPort = 0;
                    }

                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void handleMsg(Message msg) {

    }

}
