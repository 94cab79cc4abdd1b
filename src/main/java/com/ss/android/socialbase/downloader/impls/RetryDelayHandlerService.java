/*
 * Short-lived Android service that restarts downloads waiting in the delayed-retry state. For each
 * start intent that has the wake-up action and a non-zero download id, it runs
 * DownloadTaskManager.startRetryDelayTask on the shared thread executor. The service stops itself
 * right after handing that work off.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

public class RetryDelayHandlerService extends Service {

    private static final String TAG = "RetryDelayHandlerService";

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the application context before any intent is handled, so the component manager
        // has a context to work with.
        DownloadComponentManager.setAppContext(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (com.ss.android.socialbase.downloader.logger.Logger.isDebugEnabled()) {
            com.ss.android.socialbase.downloader.logger.Logger.debug(TAG, "onStartCommand");
        }
        // The work runs on an executor thread, so calling stopSelf straight away does not cancel
        // it. START_NOT_STICKY means the system does not recreate the service on its own after
        // killing it.
        handleIntent(intent);
        stopSelf();
        return START_NOT_STICKY;
    }

    private void handleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // The default of 0 stands for a missing extra, and such intents are ignored.
        final int downloadId = intent.getIntExtra("extra_download_id", 0);
        if (downloadId == 0) {
            return;
        }

        if (action
                .equals("com.ss.android.downloader.action.DOWNLOAD_WAKEUP")) {
            // startRetryDelayTask runs off the main thread because it takes the manager's lock and
            // reads the cache. Intents with any other action are ignored.
            DownloadComponentManager.getThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadTaskManager taskManager = DownloadComponentManager.getDownloadTaskManager();
                        if (taskManager != null) {
                            taskManager.startRetryDelayTask(downloadId);
                        }
                    } catch (Exception e) {
                        // Failures while restarting are printed and swallowed, so they do not
                        // crash the executor thread.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
