/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.impls;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.IDownloadCache;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/** The downloads' state in memory. */
public class MemoryDownloadCache implements IDownloadCache {
    private final SparseArray<DownloadInfo> infos = new SparseArray<>();
    private final SparseArray<List<DownloadChunk>> chunks = new SparseArray<>();

    public SparseArray<DownloadInfo> getDownloadInfoMap() {
        return infos;
    }

    public SparseArray<List<DownloadChunk>> getChunkMap() {
        return chunks;
    }

    @Override
    public synchronized DownloadInfo loadInfo(int id) {
        return infos.get(id);
    }

    @Override
    public synchronized DownloadInfo findInfo(int id) {
        return infos.get(id);
    }

    private interface Match {
        boolean test(DownloadInfo info);
    }

    private synchronized List<DownloadInfo> find(Match match) {
        List<DownloadInfo> found = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            DownloadInfo info = infos.valueAt(i);
            if (info != null && match.test(info)) {
                found.add(info);
            }
        }
        return found;
    }

    @Override
    public List<DownloadInfo> findByUrl(final String url) {
        return find(info -> url != null && url.equals(info.getUrl()));
    }

    @Override
    public List<DownloadInfo> findByName(final String name) {
        return find(info -> name != null && name.equals(info.getName()));
    }

    @Override
    public List<DownloadInfo> findByTag(final String tag) {
        return find(info -> tag != null && tag.equals(info.getMimeType()));
    }

    @Override
    public synchronized List<DownloadChunk> getChunks(int id) {
        return chunks.get(id);
    }

    @Override
    public synchronized void removeInfo(int id) {
        infos.remove(id);
        chunks.remove(id);
    }

    @Override
    public synchronized void saveChunk(DownloadChunk chunk) {
        if (chunk == null) {
            return;
        }
        List<DownloadChunk> list = chunks.get(chunk.getId());
        if (list == null) {
            list = new ArrayList<>();
            chunks.put(chunk.getId(), list);
        }
        list.add(chunk);
    }

    @Override
    public synchronized void updateChunk(int id, int index, long offset) {
        List<DownloadChunk> list = chunks.get(id);
        if (list != null) {
            for (DownloadChunk chunk : list) {
                if (chunk.getChunkIndex() == index) {
                    chunk.setCurrentOffset(offset);
                }
            }
        }
    }

    @Override
    public synchronized DownloadInfo updateInfoStatus(int id, int status) {
        DownloadInfo info = infos.get(id);
        if (info != null) {
            info.setStatus(status);
        }
        return info;
    }

    @Override
    public synchronized boolean saveInfo(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        infos.put(info.getId(), info);
        return true;
    }

    @Override
    public synchronized boolean removeInfoById(int id) {
        boolean had = infos.get(id) != null;
        removeInfo(id);
        return had;
    }

    @Override
    public synchronized void updateInfo(DownloadInfo info) {
        saveInfo(info);
    }

    @Override
    public synchronized DownloadInfo createInfo(int id, long currentBytes, String eTag, String scheme) {
        DownloadInfo info = infos.get(id);
        if (info != null) {
            info.setCurBytes(currentBytes);
            info.setETag(eTag);
        }
        return info;
    }

    @Override
    public synchronized DownloadInfo loadInfoWithTime(int id, long time) {
        DownloadInfo info = infos.get(id);
        if (info != null) {
            info.setDownloadTime(time);
        }
        return info;
    }

    @Override
    public DownloadInfo takeInfo(int id, long timeout) {
        return findInfo(id);
    }

    @Override
    public DownloadInfo queryInfo(int id) {
        return findInfo(id);
    }

    @Override
    public DownloadInfo fetchInfo(int id, long timeout) {
        return findInfo(id);
    }

    @Override
    public synchronized DownloadInfo deleteInfo(int id, long timeout) {
        DownloadInfo info = infos.get(id);
        removeInfo(id);
        return info;
    }

    @Override
    public DownloadInfo getInfoSafe(int id) {
        return findInfo(id);
    }
}
