/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.model;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.IDownloadDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadInterceptor;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.impls.DownloadProxy;

import java.util.List;

/** A download and its listeners; built by Downloader.with(context), started by download(). */
public class DownloadTask {
    private final DownloadInfo downloadInfo;
    private IDownloadListener mainThreadListener;
    private IDownloadListener subThreadListener;
    private IDownloadListener notificationListener;
    private IDownloadInterceptor interceptor;
    private IDownloadDepend depend;
    private boolean showNotification;
    private boolean needRetryDelay;
    private boolean needReuseFirstConnection;
    private boolean needDefaultHttpServiceBackUp;

    public DownloadTask(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadTask(Context context) {
        this(new DownloadInfo());
        if (context != null && DownloadComponentManager.getAppContext() == null) {
            DownloadComponentManager.setAppContext(context);
        }
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public DownloadTask url(String url) {
        downloadInfo.setUrl(url);
        return this;
    }

    public DownloadTask name(String name) {
        downloadInfo.setName(name);
        return this;
    }

    public DownloadTask savePath(String savePath) {
        downloadInfo.setSavePath(savePath);
        return this;
    }

    public DownloadTask onlyWifi(boolean onlyWifi) {
        downloadInfo.setOnlyWifi(onlyWifi);
        return this;
    }

    public DownloadTask retryCount(int retryCount) {
        downloadInfo.setRetryCount(retryCount);
        return this;
    }

    public DownloadTask mimeType(String mimeType) {
        downloadInfo.setMimeType(mimeType);
        return this;
    }

    public DownloadTask backUpUrls(List<String> backUpUrls) {
        downloadInfo.setBackUpUrls(backUpUrls);
        return this;
    }

    public DownloadTask mainThreadListener(IDownloadListener listener) {
        this.mainThreadListener = listener;
        return this;
    }

    public DownloadTask subThreadListener(IDownloadListener listener) {
        this.subThreadListener = listener;
        return this;
    }

    public DownloadTask notificationListener(IDownloadListener listener) {
        this.notificationListener = listener;
        return this;
    }

    public DownloadTask needRetryDelay(boolean needRetryDelay) {
        this.needRetryDelay = needRetryDelay;
        return this;
    }

    public DownloadTask needReuseFirstConnection(boolean needReuseFirstConnection) {
        this.needReuseFirstConnection = needReuseFirstConnection;
        return this;
    }

    public DownloadTask needDefaultHttpServiceBackUp(boolean needDefaultHttpServiceBackUp) {
        this.needDefaultHttpServiceBackUp = needDefaultHttpServiceBackUp;
        return this;
    }

    public DownloadTask interceptor(IDownloadInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public DownloadTask depend(IDownloadDepend depend) {
        this.depend = depend;
        return this;
    }

    /** Starts the download; gives its id (0 when there is nothing to download). */
    public int download() {
        if (downloadInfo.isEntityInvalid()) {
            return 0;
        }
        int id = (downloadInfo.getUrl() + "|" + downloadInfo.getSavePath() + "|" + downloadInfo.getName()).hashCode();
        downloadInfo.setId(id == 0 ? 1 : id);
        DownloadComponentManager.getDownloadCache().saveInfo(downloadInfo);
        DownloadProxy.start(this);
        return downloadInfo.getId();
    }

    public IDownloadListener getMainThreadListener() {
        return mainThreadListener;
    }

    public void setMainThreadListener(IDownloadListener listener) {
        this.mainThreadListener = listener;
    }

    public void removeMainThreadListener() {
        this.mainThreadListener = null;
    }

    public IDownloadListener getSubThreadListener() {
        return subThreadListener;
    }

    public IDownloadListener getNotificationListener() {
        return notificationListener;
    }

    public boolean canShowNotification() {
        return showNotification && notificationListener != null;
    }

    public IDownloadInterceptor getInterceptor() {
        return interceptor;
    }

    public IDownloadDepend getDepend() {
        return depend;
    }

    public boolean isNeedRetryDelay() {
        return needRetryDelay;
    }
}
