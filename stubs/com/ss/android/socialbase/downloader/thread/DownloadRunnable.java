/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.thread;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.IDownloadHttpConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads one task into its temporary file (resuming with a Range request where that file
 * exists), then renames it to the target; tries the url and then the back-up urls, up to the
 * retry count. Each stage goes to the sub-thread listener at once and, as a message (what: status,
 * arg1: id, obj: exception), to the task manager's handler.
 */
public class DownloadRunnable implements Runnable {
    private final DownloadTask task;
    private final Handler handler;
    private volatile boolean paused;
    private volatile boolean canceled;

    public DownloadRunnable(DownloadTask task, Handler handler) {
        this.task = task;
        this.handler = handler;
    }

    public int getDownloadId() {
        return task.getDownloadInfo().getId();
    }

    public void pause() {
        paused = true;
    }

    public void cancel() {
        canceled = true;
    }

    private void post(int status, BaseException e) {
        DownloadInfo info = task.getDownloadInfo();
        info.setStatus(status);
        IDownloadListener listener = task.getSubThreadListener();
        if (listener != null) {
            switch (status) {
                case 1: listener.onPrepare(info); break;
                case 2: listener.onStart(info); break;
                case 6: listener.onFirstStart(info); break;
                case 4: listener.onProgress(info); break;
                case -2: listener.onPause(info); break;
                case -3: listener.onSuccessed(info); break;
                case -1: listener.onFailed(info, e); break;
                case 5: listener.onRetry(info, e); break;
                default: break;
            }
        }
        if (handler != null) {
            handler.obtainMessage(status, info.getId(), 0, e).sendToTarget();
        }
    }

    private static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public void run() {
        DownloadInfo info = task.getDownloadInfo();
        if (task.getInterceptor() != null && task.getInterceptor().intercept()) {
            return;
        }
        post(1, null);
        if (info.isOnlyWifi() && !isWifi(DownloadComponentManager.getAppContext())) {
            fail(new BaseException(1006, "only wifi"));
            return;
        }
        post(2, null);
        if (info.getCurBytes() == 0) {
            post(6, null);
        }
        List<String> urls = new ArrayList<>();
        urls.add(info.getUrl());
        if (info.getBackUpUrls() != null) {
            urls.addAll(info.getBackUpUrls());
        }
        long start = System.currentTimeMillis();
        BaseException last = null;
        int attempts = Math.max(1, info.getRetryCount() + 1);
        for (int attempt = 0; attempt < attempts && !paused && !canceled; attempt++) {
            String url = urls.get(Math.min(attempt, urls.size() - 1));
            if (attempt > 0 && attempt < urls.size()) {
                info.setBackUpUrl(url);
            }
            try {
                if (fetch(info, url)) {
                    info.setDownloadTime(System.currentTimeMillis() - start);
                    post(-3, null);
                    if (task.getDepend() != null) {
                        task.getDepend().monitorLogSend(info, null, -3);
                    }
                    return;
                }
                if (paused) {
                    post(-2, null);
                }
                return;
            } catch (BaseException e) {
                last = e;
            } catch (Exception e) {
                last = new BaseException(1000, e);
            }
            if (attempt + 1 < attempts) {
                post(5, last);
            }
        }
        if (canceled) {
            return;
        }
        if (paused) {
            post(-2, null);
            return;
        }
        fail(last);
    }

    private void fail(BaseException e) {
        post(-1, e);
        if (task.getDepend() != null) {
            task.getDepend().monitorLogSend(task.getDownloadInfo(), e, -1);
        }
    }

    /** true when the file is complete; false when stopped by pause or cancel. */
    private boolean fetch(DownloadInfo info, String url) throws Exception {
        File dir = new File(info.getSavePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File temp = new File(info.getTempFilePath());
        long offset = temp.exists() ? temp.length() : 0;
        List<HttpHeader> headers = new ArrayList<>();
        if (offset > 0) {
            headers.add(new HttpHeader("Range", "bytes=" + offset + "-"));
        }
        IDownloadHttpConnection connection = DownloadComponentManager.getHttpService().openConnection(info.getId(), url, headers);
        if (connection == null) {
            throw new BaseException(1022, "no connection");
        }
        try {
            int code = connection.getResponseCode();
            if (code == 416 && offset > 0) {
                // The temporary file already holds every byte.
                info.setCurBytes(offset);
                info.setTotalBytes(offset);
                return finish(info, temp);
            }
            if (code != 200 && code != 206) {
                throw new BaseException(1004, "http status " + code);
            }
            boolean append = code == 206 && offset > 0;
            long length = parseLong(connection.getResponseHeaderField("Content-Length"));
            info.setCurBytes(append ? offset : 0);
            info.setTotalBytes(length < 0 ? -1 : length + (append ? offset : 0));
            InputStream in = connection.getInputStream();
            try (FileOutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[8192];
                long lastProgress = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (paused || canceled) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                    info.setCurBytes(info.getCurBytes() + read);
                    long now = System.currentTimeMillis();
                    if (now - lastProgress > 300) {
                        lastProgress = now;
                        post(4, null);
                    }
                }
            }
            if (info.getTotalBytes() < 0) {
                info.setTotalBytes(info.getCurBytes());
            }
            return finish(info, temp);
        } finally {
            connection.end();
        }
    }

    private boolean finish(DownloadInfo info, File temp) throws BaseException {
        File target = new File(info.getTargetFilePath());
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            throw new BaseException(1001, "rename failed");
        }
        return true;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? -1 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
