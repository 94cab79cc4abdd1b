/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.db;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.impls.MemoryDownloadCache;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * The downloads' stored state. This stand-in keeps it for the life of the process only (the
 * SDK's database is not rebuilt): init hands back what was stored, and syncInfo copies one
 * download into the memory cache.
 */
public class SqlDownloadCache {
    private static final SparseArray<DownloadInfo> stored = new SparseArray<>();

    public void init(SparseArray<DownloadInfo> infos, SparseArray<List<DownloadChunk>> chunks, InitCallback callback) {
        synchronized (stored) {
            for (int i = 0; i < stored.size(); i++) {
                infos.put(stored.keyAt(i), stored.valueAt(i));
            }
        }
        if (callback != null) {
            callback.onInit();
        }
    }

    public void saveInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }
        synchronized (stored) {
            stored.put(info.getId(), info);
        }
    }

    public void updateInfo(DownloadInfo info) {
        saveInfo(info);
    }

    public void removeInfo(int id) {
        synchronized (stored) {
            stored.remove(id);
        }
    }

    public void removeInfoById(int id) {
        removeInfo(id);
    }

    public void saveChunk(DownloadChunk chunk) {
    }

    public void updateChunk(int id, int index, long offset) {
    }

    public void syncInfo(int id, MemoryDownloadCache memoryCache) {
        DownloadInfo info;
        synchronized (stored) {
            info = stored.get(id);
        }
        if (info != null && memoryCache.findInfo(id) == null) {
            memoryCache.saveInfo(info);
        }
    }
}
