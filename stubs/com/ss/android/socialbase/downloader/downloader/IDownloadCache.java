/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/** Where the downloads' state is kept, by download id. */
public interface IDownloadCache {
    DownloadInfo loadInfo(int id);

    DownloadInfo findInfo(int id);

    List<DownloadInfo> findByUrl(String url);

    List<DownloadInfo> findByName(String name);

    List<DownloadInfo> findByTag(String tag);

    List<DownloadChunk> getChunks(int id);

    void removeInfo(int id);

    void saveChunk(DownloadChunk chunk);

    void updateChunk(int id, int index, long offset);

    DownloadInfo updateInfoStatus(int id, int status);

    boolean saveInfo(DownloadInfo info);

    boolean removeInfoById(int id);

    void updateInfo(DownloadInfo info);

    DownloadInfo createInfo(int id, long currentBytes, String eTag, String scheme);

    DownloadInfo loadInfoWithTime(int id, long time);

    DownloadInfo takeInfo(int id, long timeout);

    DownloadInfo queryInfo(int id);

    DownloadInfo fetchInfo(int id, long timeout);

    DownloadInfo deleteInfo(int id, long timeout);

    DownloadInfo getInfoSafe(int id);
}
