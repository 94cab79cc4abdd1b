/*
 * Puts an in-memory download cache and a SQLite cache behind one IDownloadCache. Reads are
 * answered from memory, and writes go to memory first and are then mirrored to the database.
 * Constructing the object starts dbCache.init, which fills the memory maps; its callback marks
 * loading as done and hands downloads whose MIME type is on the resumer's auto-resume list back to
 * the resumer. A lazily created HandlerThread takes messages whose "what" is a download id, calls
 * dbCache.syncInfo for that id and records the id in pendingIds, and pendingIds decides whether
 * most later writes reach the database. takeInfo, fetchInfo and deleteInfo cancel a queued sync
 * for their id, or park until the handler has finished syncing it.
 */
package com.ss.android.socialbase.downloader.impls;

import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.db.InitCallback;
import com.ss.android.socialbase.downloader.db.SqlDownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadResumer;
import com.ss.android.socialbase.downloader.downloader.IDownloadCache;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

public class DefaultDownloadCache implements Handler.Callback, IDownloadCache {

    /**
     * Id the handler thread is syncing at this moment, or 0 when it is idle; handleMessage resets
     * it in its finally block.
     */
    private final AtomicInteger currentDownloadId = new AtomicInteger();
    private final MemoryDownloadCache memoryCache;
    private final SqlDownloadCache dbCache;
    /**
     * Ids the handler has already synced; the list is synchronized because the handler thread adds
     * to it while caller threads read it and remove from it.
     */
    private final List<Integer> pendingIds = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * Created on first use by ensureHandler and never replaced after that.
     */
    private Handler cacheHandler;
    /**
     * Caller parked in tryLockId; handleMessage unparks it and clears the field.
     */
    private volatile Thread waitingThread;
    /**
     * Set by the init callback; restoreAutoResumeTasks returns early until it is true.
     */
    private boolean loaded = false;

    {
        // The instance initializer runs before the constructor body, so both caches exist by the
        // time loadCache is called.
        memoryCache = new MemoryDownloadCache();
        dbCache = new SqlDownloadCache();
    }

    public DefaultDownloadCache() {
        loadCache();
    }

    /**
     * Double-checked creation with the class object as the lock. The thread must be started before
     * getLooper, because getLooper returns null for a thread that has not started.
     */
    private void ensureHandler() {
        if (cacheHandler == null) {
            synchronized (DefaultDownloadCache.class) {
                if (cacheHandler == null) {
                    final HandlerThread ht = new HandlerThread("DefaultDownloadCache");
                    ht.start();
                    cacheHandler = new Handler(ht.getLooper(), this);
                }
            }
        }
    }


    @Override
    public DownloadInfo loadInfo(int id) {
        final DownloadInfo downloadInfo = memoryCache.loadInfo(id);
        // Whatever memory returns is written to the database here, whether or not the id has been
        // synced yet.
        dbCache.saveInfo(downloadInfo);

        ensureHandler();
        if (cacheHandler != null) {
            // Schedules a sync of this id on the handler thread after 5 ms. tryLockId removes this
            // message again if another call for the id arrives first.
            cacheHandler.sendEmptyMessageDelayed(id, 5);
        }
        return downloadInfo;
    }

    public void loadCache() {
        // The memory cache's own maps are passed in so that init can fill them directly; onInit
        // runs once that loading has finished.
        dbCache.init(memoryCache.getDownloadInfoMap(), memoryCache.getChunkMap(), new InitCallback() {
            @Override
            public void onInit() {
                loaded = true;
                restoreAutoResumeTasks();
            }
        });
    }

    /**
     * Each guard returns quietly: before loading has finished, with no info map, with no resumer,
     * or with an empty or null MIME list.
     */
    public void restoreAutoResumeTasks() {

        if (!loaded) {
            return;
        }


        SparseArray<DownloadInfo> downloadInfoArray = memoryCache.getDownloadInfoMap();
        if (downloadInfoArray == null) {
            return;
        }

        DownloadResumer downloadTaskManager = DownloadComponentManager.getDownloadResumer();
        if (downloadTaskManager == null) {
            return;
        }

        List<String> mineTypes = downloadTaskManager.getAutoResumeMimeTypes();

        if (mineTypes == null || mineTypes.isEmpty()) {
            return;
        }

        final List<DownloadInfo> resumeList = new ArrayList<>();

        for (int i = 0; i < downloadInfoArray.size(); i++) {
            final int id = downloadInfoArray.keyAt(i);
            // Key 0 is skipped, in the same way hasTask and the retry service treat a download id
            // of 0 as absent.
            if (id == 0) {
                continue;
            }

            final DownloadInfo downloadInfo = downloadInfoArray.get(id);
            if (downloadInfo == null) {
                continue;
            }

            if (mineTypes.contains(downloadInfo.getMimeType())) {
                resumeList.add(downloadInfo);
            }
        }

        if (!resumeList.isEmpty()) {
            // Matches are collected first and handed over in one batch call; the call is not made
            // when nothing matched.
            downloadTaskManager.resumeDownloads(resumeList);
        }
    }

    @Override
    public DownloadInfo findInfo(int id) {
        // Lookups never touch the database after the initial load.
        return memoryCache.findInfo(id);
    }

    @Override
    public List<DownloadInfo> findByUrl(String url) {
        return memoryCache.findByUrl(url);
    }

    @Override
    public List<DownloadInfo> findByName(String name) {
        return memoryCache.findByName(name);
    }

    @Override
    public List<DownloadInfo> findByTag(String tag) {
        return memoryCache.findByTag(tag);
    }

    @Override
    public List<DownloadChunk> getChunks(int id) {
        return memoryCache.getChunks(id);
    }

    @Override
    public void removeInfo(int id) {
        memoryCache.removeInfo(id);

        // The database row is removed only for ids the handler has already synced.
        if (isIdCached(id)) {
            dbCache.removeInfo(id);
        }
    }

    @Override
    public void saveChunk(DownloadChunk cache) {
        memoryCache.saveChunk(cache);
        // Chunks are written to both stores every time, with no pendingIds check.
        dbCache.saveChunk(cache);
    }

    @Override
    public void updateChunk(int id, int index, long offset) {
        memoryCache.updateChunk(id, index, offset);
        if (isIdCached(id)) {
            dbCache.updateChunk(id, index, offset);
        }
    }

    @Override
    public DownloadInfo updateInfoStatus(int id, int status) {
        final DownloadInfo downloadInfo = memoryCache.updateInfoStatus(id, status);
        if (isIdCached(id)) {
            dbCache.saveInfo(downloadInfo);
        }
        return downloadInfo;
    }

    @Override
    public boolean saveInfo(DownloadInfo info) {
        if (info == null) {
            return false;
        }

        boolean success = memoryCache.saveInfo(info);

        // The database write runs when the memory save returns false or when the id has already
        // been synced; the caller gets the memory result either way.
        if (!success || isIdCached(info.getId())) {
            dbCache.saveInfo(info);
        }

        return success;
    }


    @Override
    public boolean removeInfoById(int id) {
        // The database removal comes first and does not depend on pendingIds; the return value is
        // only the memory cache's result.
        dbCache.removeInfoById(id);
        return memoryCache.removeInfoById(id);
    }

    @Override
    public void updateInfo(DownloadInfo info) {
        memoryCache.updateInfo(info);
        if (isIdCached(info.getId())) {
            dbCache.updateInfo(info);
        }
    }

    @Override
    public DownloadInfo createInfo(int id, long currentBytes, String eTag, String scheme) {
        final DownloadInfo createdInfo = memoryCache.createInfo(id, currentBytes, eTag, scheme);
        if (isIdCached(id)) {
            dbCache.saveInfo(createdInfo);
        }
        return createdInfo;
    }

    @Override
    public DownloadInfo loadInfoWithTime(int id, long time) {
        final DownloadInfo downloadInfo = memoryCache.loadInfoWithTime(id, time);
        if (isIdCached(id)) {
            dbCache.saveInfo(downloadInfo);
        }

        return downloadInfo;
    }

    @Override
    public DownloadInfo takeInfo(int id, long timeout) {
        final DownloadInfo downloadInfo = memoryCache.takeInfo(id, timeout);
        // tryLockId returns false only after this thread was parked while the handler synced this
        // id. In that case the info is saved here; otherwise tryLockId has already synced the id
        // on this thread.
        if (!tryLockId(id)) {
            dbCache.saveInfo(downloadInfo);
        }
        // The cast makes List.remove(Object) remove the id value rather than the element at index
        // id. Removing the id means later writes skip the database until a new sync message adds
        // the id back.
        pendingIds.remove((Integer) id);
        return downloadInfo;
    }

    @Override
    public DownloadInfo queryInfo(int id) {
        final DownloadInfo downloadInfo = memoryCache.queryInfo(id);
        if (isIdCached(id)) {
            dbCache.saveInfo(downloadInfo);
        }

        return downloadInfo;
    }

    @Override
    public DownloadInfo fetchInfo(int id, long timeout) {
        final DownloadInfo downloadInfo = memoryCache.fetchInfo(id, timeout);
        if (!tryLockId(id)) {
            dbCache.saveInfo(downloadInfo);
        }
        pendingIds.remove((Integer) id);
        return downloadInfo;
    }

    @Override
    public DownloadInfo deleteInfo(int id, long timeout) {
        final DownloadInfo downloadInfo = memoryCache.deleteInfo(id, timeout);
        if (!tryLockId(id)) {
            dbCache.saveInfo(downloadInfo);
        }
        pendingIds.remove((Integer) id);
        return downloadInfo;
    }

    @Override
    public DownloadInfo getInfoSafe(int id) {
        final DownloadInfo downloadInfo = memoryCache.getInfoSafe(id);
        if (isIdCached(id)) {
            dbCache.saveInfo(downloadInfo);
        }
        return downloadInfo;
    }


    private boolean isIdCached(int id) {
        // The size check only skips the contains call when the list is empty.
        return (pendingIds != null && pendingIds.size() > 0 && pendingIds.contains(id));
    }


    /**
     * Runs on the caller's thread. It first drops any queued delayed sync for the id, whose
     * message "what" equals the id.
     */
    private boolean tryLockId(int id) {
        ensureHandler();
        if (cacheHandler != null) {
            cacheHandler.removeMessages(id);
        }
        // The handler is syncing this exact id right now, so this thread records itself and parks
        // until the sync has finished.
        if (currentDownloadId.get() == id) {
            waitingThread = Thread.currentThread();
            if (cacheHandler != null) {
                // Message 100 makes the handler run its finally block once more after the current
                // sync. That unparks this thread even if the current message's finally ran before
                // waitingThread was set. An unpark that comes before park leaves a permit behind,
                // so park then returns at once.
                cacheHandler.sendEmptyMessage(100);
            }
            LockSupport.park();
            return false;
        }

        // No sync for this id is running, so the caller syncs it itself and reports success.
        dbCache.syncInfo(id, memoryCache);
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // For every message except 100, "what" is the download id to sync.
        final int id = msg.what;
        try {
            // message 100 only wakes up a parked caller
            if (id != 100) {
                // Publishing the id lets tryLockId see that a caller is overlapping with this
                // sync.
                currentDownloadId.set(id);
                dbCache.syncInfo(id, memoryCache);
                // Checking and adding under the list's own lock keeps each id in the list at most
                // once.
                synchronized (pendingIds) {
                    if (!pendingIds.contains(id)) {
                        pendingIds.add(id);
                    }
                }
            }
        } catch (SQLiteException e) {
            // A database error is printed and swallowed; the finally block still resets the state
            // and wakes any waiter.
            e.printStackTrace();
        } finally {
            if (id != 100) {
                currentDownloadId.set(0);
            }
            if (waitingThread != null) {
                LockSupport.unpark(waitingThread);
                waitingThread = null;
            }
        }
        // Returning false lets Handler.handleMessage run as well, which does nothing for a plain
        // Handler.
        return false;
    }

}
