/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.constants.ForbiddenHandleStatus;

import java.io.File;
import java.util.List;

/**
 * The state of one download. Status values as the task manager reads them: 1 prepare, 2 start,
 * 6 first start, 4 progress, -2 pause, -3 success, -1 failed, 5 retry, 7 retry delay, -4 cancel.
 */
public class DownloadInfo {
    private int id;
    private String url;
    private String name;
    private String savePath;
    private String mimeType;
    private volatile int status;
    private volatile long curBytes;
    private volatile long totalBytes;
    private int retryCount;
    private List<String> backUpUrls;
    private String backUpUrl;
    private boolean backUpUrlUsed;
    private long downloadTime;
    private boolean onlyWifi;
    private String eTag;
    private ForbiddenHandleStatus forbiddenHandleStatus = ForbiddenHandleStatus.FORBIDDEN_HANDLE_NONE;
    private boolean autoResumed;
    private boolean showNotificationForNetworkResumed;
    private boolean forceIgnoreRecommendSize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getTargetFilePath() {
        return savePath == null || name == null ? null : new File(savePath, name).getPath();
    }

    /** The file that receives the bytes until the download completes. */
    public String getTempFilePath() {
        String target = getTargetFilePath();
        return target == null ? null : target + ".tp";
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getChunkCount() {
        return 1;
    }

    public String getNetworkQuality() {
        return "UNKNOWN";
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public List<String> getBackUpUrls() {
        return backUpUrls;
    }

    public void setBackUpUrls(List<String> backUpUrls) {
        this.backUpUrls = backUpUrls;
    }

    public String getBackUpUrl() {
        return backUpUrl;
    }

    public void setBackUpUrl(String backUpUrl) {
        this.backUpUrl = backUpUrl;
        this.backUpUrlUsed = backUpUrl != null;
    }

    public boolean isBackUpUrlUsed() {
        return backUpUrlUsed;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    /** Without a url, a name or a save path there is nothing to download. */
    public boolean isEntityInvalid() {
        return url == null || url.isEmpty() || name == null || name.isEmpty() || savePath == null || savePath.isEmpty();
    }

    public boolean canReStartForbiddenTask() {
        return false;
    }

    public void setForbiddenHandleStatus(ForbiddenHandleStatus forbiddenHandleStatus) {
        this.forbiddenHandleStatus = forbiddenHandleStatus;
    }

    public ForbiddenHandleStatus getForbiddenHandleStatus() {
        return forbiddenHandleStatus;
    }

    /** Only a task waiting out a retry delay starts again on the wake-up. */
    public boolean canStartRetryDelayTask() {
        return status == 7;
    }

    public void setAutoResumed(boolean autoResumed) {
        this.autoResumed = autoResumed;
    }

    public boolean isAutoResumed() {
        return autoResumed;
    }

    public void setShowNotificationForNetworkResumed(boolean show) {
        this.showNotificationForNetworkResumed = show;
    }

    public void setForceIgnoreRecommendSize(boolean forceIgnoreRecommendSize) {
        this.forceIgnoreRecommendSize = forceIgnoreRecommendSize;
    }
}
