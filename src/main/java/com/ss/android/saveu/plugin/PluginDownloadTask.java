/*
 * Runs one plugin download on an AsyncTask, using OkHttp and resuming from a temp file named after
 * the md5 of the task's fileKey. Two static queues are shared by all instances and guarded by
 * LOCK. activeTasks refuses a second concurrent run of an equal task. pendingTasks holds every
 * task that passed its conditions until it succeeds, so resumePending can start it again. download
 * gates the task, then calls requestResponse, which tries backup URLs and then timeout retries. It
 * then calls writeResponse, which appends to or rewrites the temp file and renames it to fileName
 * once the length matches. Finally it notifies the listener.
 */
package com.ss.android.saveu.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.ss.android.saveu.PluginDependManager;
import com.ss.android.saveu.PluginDownloadStatus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;

/**
 * 插件下载任务：支持断点续传、备用链接和超时重试
 */
public class PluginDownloadTask extends AsyncTask<DownloadTaskInfo, Integer, Integer> {
    private static final String TAG = "c";

    /**
     * 正在下载的任务
     */
    private static Queue<DownloadTaskInfo> activeTasks;
    /**
     * 尚未下载成功的任务，可通过 resumePending 重新执行
     */
    private static Queue<DownloadTaskInfo> pendingTasks;

    /**
     * Guards the lazy creation of both queues and every read or write to them.
     */
    private static Object LOCK = new Object();

    /**
     * 下一个要尝试的备用链接下标
     */
    private int backupUrlIndex = 0;

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 重试的规则
     */
    private RetryPolicy retryPolicy;

    /**
     * Each task gets its own RetryLimitPolicy, so the retry allowance is counted per run and not
     * shared between tasks.
     */
    public PluginDownloadTask(Context context) {
        this.context = context;
        retryPolicy = new RetryLimitPolicy();
    }

    /**
     * 重新执行等待队列中的任务
     *
     * @param context
     * @param doNow   为 false 时不执行
     */
    public static void resumePending(Context context, boolean doNow) {
        // Entries are not removed here, since download removes a task only on success. Each one
        // runs in a fresh task, and AsyncTask requires execute to be called from the main thread.
        if (doNow) {
            synchronized (LOCK) {
                if (pendingTasks != null && pendingTasks.size() > 0) {
                    for (DownloadTaskInfo info : pendingTasks) {
                        new PluginDownloadTask(context).execute(info);
                    }
                }
            }
        }
    }

    @Override
    protected Integer doInBackground(DownloadTaskInfo... params) {
        return download(params);
    }

    /**
     * 执行第一个任务
     * @param downloadTaskInfos
     * @return -1 参数无效，1 未开始下载，0 下载过程已结束
     */
    protected Integer download(DownloadTaskInfo... downloadTaskInfos) {
         // Only the first element is used. Any others are ignored.
         if (downloadTaskInfos != null &&
                downloadTaskInfos.length != 0 &&
                downloadTaskInfos[0] != null) {
            DownloadTaskInfo downloadTaskInfo = downloadTaskInfos[0];
            if (!TextUtils.isEmpty(downloadTaskInfo.getUrl()) && !TextUtils.isEmpty(downloadTaskInfo.getSavePath())) {

                // Equality is by url and savePath, so a running task with the same pair makes this
                // call return 1 without touching the pending queue.
                synchronized (LOCK) {
                    if (activeTasks == null) {
                        activeTasks = new LinkedList<DownloadTaskInfo>();
                    }
                    // 同一任务正在下载
                    if (activeTasks.contains(downloadTaskInfo)) {
                        return 1;
                    }
                }
                List<DownloadCondition> conditions = downloadTaskInfo.getConditions();
                // Any single condition that asks to skip stops the run before the task is queued
                // as pending.
                if (conditions != null && conditions.size() > 0) {
                    for (DownloadCondition condition : conditions) {
                        if (condition.shouldSkip()) {
                            return 1;
                        }
                    }
                }
                // 放入等待队列，下载成功后才移除
                synchronized (LOCK) {
                    if (pendingTasks == null) {
                        pendingTasks = new LinkedList<DownloadTaskInfo>();
                    }
                    if (!pendingTasks.contains(downloadTaskInfo)) {
                        pendingTasks.add(downloadTaskInfo);
                    }
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();


                // No active network counts as not Wi-Fi.
                boolean isWifi = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                // WIFI only
                boolean onlyWifi = downloadTaskInfo.isWifiOnly();

                // 仅限 WiFi 下载而当前不是 WiFi
                if (!isWifi && onlyWifi) {
                    return 1;
                }
                synchronized (LOCK) {
                    activeTasks.add(downloadTaskInfo);
                }
                DownloadListener listener = downloadTaskInfo.getListener();
                if (listener != null) {
                    listener.onStart();
                }

                // 开始下载
                boolean ret = false;
                try {
                    // This is the same name prepareTempFile builds. A null fileKey throws here,
                    // and the catch below turns that into a failed run.
                    String fileName = DigestUtils.md5Hex(downloadTaskInfo.
                            getFileKey().getBytes()) + ".tmp";
                    File temp = new File(downloadTaskInfo.getSavePath(), fileName);
                    // 临时文件不存在说明是首次开始下载
                    if (temp != null && !temp.exists()) {

                        notifyStatus(downloadTaskInfo.getFileName(), "download_start");
                        if (listener != null) {
                            listener.onFirstStart();
                        }
                    }
                    Response response = requestResponse(downloadTaskInfo);
                    // 把响应内容写入文件
                    ret = writeResponse(downloadTaskInfo, response, isWifi);
                } catch (Exception e) {
                }
                // Removed whatever the outcome, so the same task can be started again.
                synchronized (LOCK) {
                    activeTasks.remove(downloadTaskInfo);
                }


                // Only success clears the task from pending and reports the final file under
                // savePath and fileName. A failure leaves it pending and calls onFailed(-1, ...).
                // Both paths return 0.
                if (ret) {
                    notifyStatus(downloadTaskInfo.getFileName(), "download_success");
                    synchronized (LOCK) {
                        if (pendingTasks != null && pendingTasks.contains(downloadTaskInfo)) {
                            pendingTasks.remove(downloadTaskInfo);
                        }
                    }
                    if (listener != null) {
                        listener.onSuccess(new File(downloadTaskInfo.getSavePath(), downloadTaskInfo.getFileName()));
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(-1, "network / io exception");
                    }
                }

                return 0;
            }
        }
        return -1;
    }

    /**
     * Creates the parent directories and an empty temp file when they are missing, so length()
     * gives the resume offset. Returns null for an empty url or savePath, or on any exception.
     */
    private File prepareTempFile(DownloadTaskInfo info) {
        if (TextUtils.isEmpty(info.getUrl()) || TextUtils.isEmpty(info.getSavePath())) {
            return null;
        }
        try {
            String fileName = DigestUtils.md5Hex(info.getFileKey().getBytes()) + ".tmp";
            File tempFile = new File(info.getSavePath(), fileName);
            if (tempFile.getParentFile() != null && !tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }

            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            return tempFile;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 请求失败时先依次换用备用链接，其次在超时的情况下按重试规则重试
     */
    private Response requestResponse(DownloadTaskInfo info) throws Exception {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        okHttpBuilder.readTimeout(15000, TimeUnit.MILLISECONDS);
        okHttpBuilder.retryOnConnectionFailure(true);
        OkHttpClient okHttpClient = okHttpBuilder.build();

        // 临时文件中已下载的大小，从这里继续下载
        long lastSize = 0;
        File fileTemp = prepareTempFile(info);
        if (null != fileTemp) {
            lastSize = fileTemp.length();
        }

        Request.Builder requestBuilder = new Request.Builder()
                .header("Range", "bytes=" + lastSize + "-")
                .url(info.getUrl());
        String userAgent = NetworkParams.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            requestBuilder.addHeader("User-Agent", userAgent + " okhttp/3.4.1.4");
        }

        Call call = okHttpClient.newCall(requestBuilder.build());
        Response response;
        try {
            response = call.execute();
        } catch (Exception e) {
            // Backups come first for any exception. setUrl overwrites the task's url, and the
            // recursion repeats the request against that url. With two backups, the original url
            // is tried, then backup 0, then backup 1.
            JSONArray backupUrls = info.getBackupUrls();
            if (backupUrls != null && backupUrls.length() > 0 && backupUrls.length() > backupUrlIndex) {
                info.setUrl(backupUrls.optString(backupUrlIndex));
                backupUrlIndex++;
                return requestResponse(info);
            }
            // Once backups are used up, only socket or connect timeouts are retried. Any other
            // exception propagates to download, which counts it as a failure.
            if (!(e instanceof SocketTimeoutException) && !(e instanceof ConnectTimeoutException)) {
                throw e;
            }
            response = null;
            try {
                // 重试次数用完时抛出 DownloadRetryException
                retryPolicy.retry();
                return requestResponse(info);
            } catch (DownloadRetryException r) {
            }
        }
        return response;
    }


    /**
     * Returns true only when the temp file ends at exactly the expected size and has been renamed.
     * A response other than 200 or 206 is closed and gives false.
     */
    private boolean writeResponse(DownloadTaskInfo downloadTaskInfo, Response response, boolean isWifi) {
        if (response != null && response.code() != HttpURLConnection.HTTP_OK && response.code() != HttpURLConnection.HTTP_PARTIAL) {
            response.close();
        }
        if (response != null && (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_PARTIAL)) {
            ResponseBody body = response.body();
            if (body != null) {
                InputStream inputStream = null;
                RandomAccessFile raf = null;

                try {
                    inputStream = body.byteStream();
                    // 从 Content-Range 中取出文件总长度
                    String contentRange = response.header("Content-Range");
                    long fileSize = -1;
                    if (!TextUtils.isEmpty(contentRange)) {
                        int lastIndex = contentRange.indexOf("/");
                        if (lastIndex != -1) {
                            fileSize = Long.parseLong(contentRange.substring(lastIndex + 1));
                        }
                    }
                    // A 200 with no Content-Range falls back to the body length.
                    if (fileSize == -1 && response.code() == HttpURLConnection.HTTP_OK) {
                        fileSize = body.contentLength();
                    }
                    // 总长度最多按 Integer.MAX_VALUE 处理
                    if (fileSize > Integer.MAX_VALUE) {
                        fileSize = Integer.MAX_VALUE;
                    }

                    File fileTemp = prepareTempFile(downloadTaskInfo);
                    if (fileTemp != null) {
                        raf = new RandomAccessFile(fileTemp, "rw");
                        // A 200 carries the whole file, so earlier bytes are discarded. A 206 is
                        // appended after the bytes already saved.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            raf.setLength(0);
                        }
                        raf.seek(fileTemp.length());
                        byte[] buf = new byte[4096];
                        int len = 0;
                        // Counts only the bytes from this response, not the bytes already in the
                        // temp file.
                        int progress = 0;

                        while ((len = inputStream.read(buf)) != -1) {
                            progress += len;
                            raf.write(buf, 0, len);
                            reportProgress(downloadTaskInfo.getFileName(), progress, fileSize);
                            if (progress >= fileSize) break;
                        }
                        // 下载完整后把临时文件改为目标文件
                        if (fileTemp.length() == fileSize) {
                            fileTemp.renameTo(new File(downloadTaskInfo.getSavePath(), downloadTaskInfo.getFileName()));
                            return true;
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, downloadTaskInfo.getUrl() + "download fail");
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same key mapping as PluginDownloadManager: the ".jar" suffix is stripped and dots become
     * underscores before the event is sent to the report depend.
     */
    private void notifyStatus(String fileName, String status) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(status)) {
            return;
        }
        fileName = stripJarSuffix(fileName).replaceAll("\\.", "_");
        if (PluginDependManager.getInstance(context).getReportDepend() != null) {
            PluginDependManager.getInstance(context).getReportDepend().onEvent(context, fileName, status, 0, 0, null);
        }
    }

    /**
     * 计算进度
     */
    private void reportProgress(String fileName, long progress, long fileSize) {
        // Scales the bytes to a value out of CODE_SUCCESS. Values below CODE_START are raised to
        // it, and values at or above CODE_SUCCESS become CODE_FINISH. A fileSize of 0 throws
        // ArithmeticException, which the catch in writeResponse handles.
        int currentProgress = (int) (PluginDownloadStatus.CODE_SUCCESS * progress / fileSize);
        if (currentProgress < PluginDownloadStatus.CODE_START) {
            currentProgress = PluginDownloadStatus.CODE_START;
        } else if (currentProgress >= PluginDownloadStatus.CODE_SUCCESS) {
            currentProgress = PluginDownloadStatus.CODE_FINISH;
        }
    }

    private String stripJarSuffix(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        if (name.endsWith(".jar")) {
            return name.substring(0, name.indexOf(".jar"));
        }

        return name;
    }
}
