/*
 * Describes one plugin download for PluginDownloadTask: the primary and backup URLs, the
 * destination directory and final file name, the key that names the resume temp file, the Wi-Fi
 * and condition gates, and the listener to notify. Only url and savePath take part in equals and
 * hashCode. The queue membership checks in PluginDownloadTask therefore rely on those two fields,
 * and a task whose url is replaced through setUrl stops matching one built with its original url.
 */
package com.ss.android.saveu.plugin;

import java.util.List;

import org.json.JSONArray;

/**
 * 插件下载任务的描述，url 与 savePath 都相同即视为同一任务
 */

public class DownloadTaskInfo {

    private String url;
    private String savePath;
    private String fileName;
    private JSONArray backupUrls;
    private String fileKey;
    private boolean wifiOnly;
    private List<DownloadCondition> conditions;
    private DownloadListener listener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public List<DownloadCondition> getConditions() {
        return conditions;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public JSONArray getBackupUrls() {
        return backupUrls;
    }

    public String getFileKey() {
        return fileKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadTaskInfo taskInfo = (DownloadTaskInfo) o;
        // A null url matches only a null url, and a null savePath matches only a null savePath.
        if (url != null ? !url.equals(taskInfo.url) : taskInfo.url != null) return false;
        return savePath != null ? savePath.equals(taskInfo.savePath) : taskInfo.savePath == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with 0 for null and 31 as the multiplier, so equal
        // tasks always hash alike.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (savePath != null ? savePath.hashCode() : 0);
        return result;
    }
}
