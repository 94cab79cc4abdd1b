/*
 * Tracks download tasks by id in four SparseArrays: active, failed, waiting for a delayed retry,
 * and forbidden. It moves tasks between them as status messages arrive on the main looper.
 * handleMsg looks up the active task, calls its main-thread listener and, if allowed, its
 * notification listener, and then updateTaskCaches moves or drops the entry. resumeTask does the
 * reverse: it clears the id from the other three maps, registers the task as active and asks the
 * subclass to start it. Statuses are plain ints whose meaning shows in the listener calls, for
 * example -1 onFailed, -2 and -5 onPause, -3 onSuccessed, -4 onCanceled and 7 onRetryDelay.
 */
package com.ss.android.socialbase.downloader.impls;

import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.ForbiddenHandleStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.IDownloadCache;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.thread.DownloadHandler;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * 任务管理器
 */
public abstract class DownloadTaskManager implements DownloadHandler.MessageCallback {

    /**
     * Tasks that are queued or running; handleMsg ignores status messages for ids that are not in
     * this map.
     */
    private final SparseArray<DownloadTask> activeTasks = new SparseArray<>();

    /**
     * Receives tasks on status -1. hasTask still counts them, and resumeFailedTask and
     * resumeByMimeType can restart them.
     */
    private final SparseArray<DownloadTask> failedTasks = new SparseArray<>();

    /**
     * Receives tasks on status 7; startRetryDelayTask and resumeFailedTask restart them from here.
     */
    private final SparseArray<DownloadTask> retryDelayTasks = new SparseArray<>();

    /**
     * Receives tasks on status 8, which, unlike the other moves, leaves the task in activeTasks as
     * well.
     */
    private final SparseArray<DownloadTask> forbiddenTasks = new SparseArray<>();

    /**
     * Bound to the main looper, so runnable status messages are handled on the main thread.
     */
    protected final DownloadHandler mainHandler = new DownloadHandler(Looper.getMainLooper(), this);

    /**
     * Looked up once, when the manager is constructed.
     */
    private final IDownloadCache downloadCache = DownloadComponentManager.getDownloadCache();

    protected DownloadTaskManager() {
    }

    void resumeTask(final DownloadTask task) {
        if (task == null) {
            return;
        }

        final DownloadInfo downloadInfo = task.getDownloadInfo();
        // Nothing happens for a task without info or with invalid entity info.
        if (downloadInfo != null && !downloadInfo.isEntityInvalid()) {
            final int id = downloadInfo.getId();

            // Each map is locked on its own monitor here, while the synchronized methods of this
            // class lock on the manager itself.
            synchronized (failedTasks) {
                if (failedTasks.get(id) != null) {
                    failedTasks.remove(id);
                }
            }
            synchronized (retryDelayTasks) {
                if (retryDelayTasks.get(id) != null) {
                    retryDelayTasks.remove(id);
                }
            }
            synchronized (forbiddenTasks) {
                if (forbiddenTasks.get(id) != null) {
                    forbiddenTasks.remove(id);
                }
            }

            synchronized (activeTasks) {
                // The new task object replaces any earlier one registered for this id.
                activeTasks.remove(id);
                activeTasks.put(id, task);
            }

            // A task that is already running is left alone, unless it is a forbidden task that may
            // be restarted.
            if (isTaskRunning(id) && !downloadInfo.canReStartForbiddenTask()) {
                return;
            }

            if (downloadInfo.canReStartForbiddenTask()) {
                // The status is marked before startDownload so that the runnable sees the restart
                // flag when it starts.
                downloadInfo.setForbiddenHandleStatus(ForbiddenHandleStatus.FORBIDDEN_HANDLE_RESTART);
            }

            startDownload(id, task);
        }
    }

    boolean pauseTask(int id) {
        final DownloadInfo info = downloadCache.findInfo(id);
        if (info == null) {
            return false;
        }

        // The paused status -2 is set on the cached info before the runnable is stopped; false
        // means the cache has no info for the id.
        info.setStatus(-2);
        stopTask(id);
        return true;
    }

    boolean cancelTask(int id) {
        final DownloadInfo info = downloadCache.findInfo(id);
        if (info == null) {
            return false;
        }

        // The canceled status -4 is set first, and then cancelDownload deletes the files and the
        // record.
        info.setStatus(-4);
        cancelDownload(id);
        return true;
    }


    /**
     * Tries the active task first and then the failed or retry-delay task; the result is true even
     * when no task was found.
     */
    synchronized boolean resumeTaskById(int id) {
        final DownloadTask task = activeTasks.get(id);
        if (task != null) {
            resumeTask(task);
        } else {
            resumeFailedTask(id);
        }

        return true;
    }

    synchronized boolean resumeFailedTask(int id) {
        // The failed map is checked before the retry-delay map; false only when neither holds the
        // id.
        final DownloadTask task = failedTasks.get(id);
        if (task != null) {
            resumeTask(task);
        } else {
            final DownloadTask taskForRetryDelay = retryDelayTasks.get(id);
            if (taskForRetryDelay != null) {
                resumeTask(taskForRetryDelay);
            } else {
                return false;
            }
        }
        return true;
    }

    synchronized boolean startRetryDelayTask(int id) {
        final DownloadTask taskForRetryDelay = retryDelayTasks.get(id);
        // Returns true whenever the task sits in the retry map with info, even when
        // canStartRetryDelayTask refuses the restart.
        if (taskForRetryDelay != null) {
            DownloadInfo downloadInfo = taskForRetryDelay.getDownloadInfo();
            if (downloadInfo != null) {
                if (downloadInfo.canStartRetryDelayTask()) {
                    resumeTask(taskForRetryDelay);
                }
                return true;
            }
        }
        // Fallback when no retry task is held: a new DownloadTask is built from the cached info.
        // This path returns false even when it restarts the download.
        DownloadInfo downloadInfo = getDownloadInfo(id);
        if (downloadInfo != null && downloadInfo.canStartRetryDelayTask()) {
            resumeTask(new DownloadTask(downloadInfo));
        }
        return false;
    }

    synchronized void resumeByMimeType(List<String> mimeTypes) {
        try {
            // Iterates from the end because resumeTask removes the entry from failedTasks, and
            // walking backwards keeps the lower indices still to be visited valid.
            for (int i = failedTasks.size() - 1; i >= 0; i--) {
                final int downloadId = failedTasks.keyAt(i);
                final DownloadTask task = failedTasks.get(downloadId);
                if (task != null) {
                    final DownloadInfo info = task.getDownloadInfo();
                    if (info != null && mimeTypes.contains(info.getMimeType())) {
                        // Flags the info as auto-resumed and marks that it should show a
                        // notification for a network resume before restarting it.
                        info.setAutoResumed(true);
                        info.setShowNotificationForNetworkResumed(true);
                        resumeTask(task);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Pauses every task id reported by getTaskIds().
    void resumeAllTasks() {
        final List<Integer> taskIds = getTaskIds();
        // A null id list ends the call quietly.
        if (taskIds == null) {
            return;
        }
        for (Integer id : taskIds) {
            pauseTask(id);
        }
    }

    public DownloadInfo getDownloadInfo(int downloadId) {
        return downloadCache.findInfo(downloadId);
    }

    void cancelDownload(final int id) {
        // The runnable is cancelled first, so it stops writing before its files are deleted.
        removeTaskRunnable(id);

        // Notification changes are posted to the main thread whichever thread calls this method.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadNotificationManager.getInstance().cancelNotification(id);
            }
        });

        // Deleting the files and the record is moved off the main thread; if there is no shared
        // executor, that work is skipped.
        if (DownloadUtils.isMainThread()) {
            Runnable cleanTask = new Runnable() {
                @Override
                public void run() {
                    deleteDownloadRecord(id);
                }
            };

            final Executor executor = DownloadComponentManager.getThreadExecutor();
            if (executor != null) {
                executor.execute(cleanTask);
            }
        } else {
            deleteDownloadRecord(id);
        }
    }

    private synchronized void deleteDownloadRecord(int id) {
        // Files are deleted using the cached info before the record is removed, since findInfo
        // cannot supply that info once the record is gone.
        final DownloadInfo info = downloadCache.findInfo(id);
        if (info != null) {
            DownloadUtils.deleteDownloadFiles(info);
        }

        try {
            downloadCache.removeInfoById(id);
        } catch (SQLiteException e) {
            // A database error is printed, and the task maps are still cleaned up afterwards.
            e.printStackTrace();
        }

        if (failedTasks.get(id) != null) {
            failedTasks.remove(id);
        }

        if (activeTasks.get(id) != null) {
            // Status -4 removes the id from activeTasks through updateTaskCaches; the remove that
            // follows then finds nothing left to remove.
            updateTaskCaches(id, -4);
            activeTasks.remove(id);
        }
    }

    synchronized void ignoreRecommendSize(int id) {
        DownloadTask taskWeakReference = activeTasks.get(id);
        if (taskWeakReference != null) {
            DownloadInfo downloadInfo = taskWeakReference.getDownloadInfo();
            if (downloadInfo != null) {
                // Forces the info to ignore the recommended size and restarts the active task with
                // that setting.
                downloadInfo.setForceIgnoreRecommendSize(true);
                resumeTask(taskWeakReference);
            }
        }
    }

    /**
     * @param downloadId downloadId
     * @return has task if true
     */
    synchronized boolean hasTask(int downloadId) {
        // Id 0 never counts. Only the active and failed maps are checked, so tasks in retry delay
        // or forbidden alone do not count.
        return downloadId != 0 && (activeTasks != null && activeTasks.get(downloadId) != null || failedTasks != null && failedTasks.get(downloadId) != null);
    }

    /**
     * Hooks the subclass implements to list, check, start, pause and discard the runnables behind
     * task ids.
     */
    protected abstract List<Integer> getTaskIds();

    public abstract boolean isTaskRunning(int id);

    protected abstract void startDownload(int id, DownloadTask task);

    protected abstract void stopTask(int id);

    protected abstract void removeTaskRunnable(int id);

    synchronized void clearMainListener(final int id) {
        // Only active tasks carry listeners that can be changed here; other ids are ignored.
        final DownloadTask task = activeTasks.get(id);
        if (task != null) {
            task.removeMainThreadListener();
        }
    }

    synchronized void setMainListener(final int id, IDownloadListener listener) {
        final DownloadTask task = activeTasks.get(id);
        if (task != null) {
            task.setMainThreadListener(listener);
        }
    }

    /**
     * The main-thread listener is called whenever one is set, while the notification listener also
     * needs task.canShowNotification(). A status with no case, such as 8, notifies no one.
     */
    private void notifyListeners(final int status, final BaseException e, DownloadTask task) {
        DownloadInfo downloadInfo = null;
        IDownloadListener threadListener = null;
        IDownloadListener notificationListener = null;
        boolean canNotify = false;

        if (task != null) {
            downloadInfo = task.getDownloadInfo();
            threadListener = task.getMainThreadListener();
            notificationListener = task.getNotificationListener();
            canNotify = task.canShowNotification();
        }

        switch (status) {
            case 1:
                if (threadListener != null) {
                    threadListener.onPrepare(downloadInfo);
                }
                if (canNotify && notificationListener != null) {
                    notificationListener.onPrepare(downloadInfo);
                }
                break;
            case 2:
                if (threadListener != null) {
                    threadListener.onStart(downloadInfo);
                }
                if (canNotify && notificationListener != null) {
                    notificationListener.onStart(downloadInfo);
                }
                break;
            case 6:
                if (threadListener != null) {
                    threadListener.onFirstStart(downloadInfo);
                }
                if (canNotify && notificationListener != null) {
                    notificationListener.onFirstStart(downloadInfo);
                }
                break;
            case 4:
                if (threadListener != null) {
                    threadListener.onProgress(downloadInfo);
                }
                if (canNotify && notificationListener != null) {
                    notificationListener.onProgress(downloadInfo);
                }
                break;
            case -2:
            case -5:
                if (threadListener != null) {
                    threadListener.onPause(downloadInfo);
                }
                if (canNotify && notificationListener != null) {
                    notificationListener.onPause(downloadInfo);
                }
                break;
            case -6:
                if (threadListener != null) {
                    threadListener.onFirstSuccess(downloadInfo);
                }
                if (canNotify && notificationListener != null) {
                    notificationListener.onFirstSuccess(downloadInfo);
                }
                break;
            case -3:
                if (threadListener != null) {
                    threadListener.onSuccessed(downloadInfo);
                }
                if (canNotify && notificationListener != null) {
                    notificationListener.onSuccessed(downloadInfo);
                }
                break;
            case -1:
                if (threadListener != null) {
                    threadListener.onFailed(downloadInfo, e);
                }
                if (canNotify && notificationListener != null) {
                    notificationListener.onFailed(downloadInfo, e);
                }
                break;
            case 5:
                if (threadListener != null) {
                    threadListener.onRetry(downloadInfo, e);
                }
                if (canNotify && notificationListener != null) {
                    notificationListener.onRetry(downloadInfo, e);
                }
                break;
            case 7:
                if (threadListener != null) {
                    threadListener.onRetryDelay(downloadInfo, e);
                }
                if (canNotify && notificationListener != null) {
                    notificationListener.onRetryDelay(downloadInfo, e);
                }
                break;
            case -4:
                if (threadListener != null) {
                    threadListener.onCanceled(downloadInfo);
                }
                if (canNotify && notificationListener != null) {
                    notificationListener.onCanceled(downloadInfo);
                }
                break;
        }
    }

    /**
     * For example, status 7 for active id 42 copies the task into retryDelayTasks unless an entry
     * exists and removes it from activeTasks. Status -1 does the same with failedTasks. Statuses
     * -6, -4 and -3 only drop the active entry, and 8 copies into forbiddenTasks without removing
     * it.
     */
    public synchronized void updateTaskCaches(int id, int status) {
        switch (status) {
            case -1:
                DownloadTask task = activeTasks.get(id);
                if (task != null) {
                    if (failedTasks.get(id) == null) {
                        failedTasks.put(id, task);
                    }
                    activeTasks.remove(id);
                }
                break;
            case -6:
                activeTasks.remove(id);
                break;
            case 7:
                task = activeTasks.get(id);
                if (task != null) {
                    if (retryDelayTasks.get(id) == null) {
                        retryDelayTasks.put(id, task);
                    }
                    activeTasks.remove(id);
                }
                break;
            case -4:
                activeTasks.remove(id);
                break;
            case -3:
                activeTasks.remove(id);
                break;
            case 8:
                task = activeTasks.get(id);
                if (task != null && forbiddenTasks.get(id) == null) {
                    forbiddenTasks.put(id, task);
                }
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // arg1 carries the download id and "what" carries the status code; an error, if there is
        // one, travels in obj.
        final int downloadId = msg.arg1;
        final BaseException baseException = msg.obj instanceof Exception ? (BaseException) msg.obj : null;

        // Locks on the manager, as the synchronized methods do, so notifying listeners and moving
        // the task form one step relative to other manager calls.
        synchronized (this) {
            DownloadTask task = activeTasks.get(downloadId);
            if (task == null) {
                // Messages for ids that are no longer active, for example after a cancel, are
                // dropped without notifying anyone.
                return;
            }

            notifyListeners(msg.what, baseException, task);
            updateTaskCaches(downloadId, msg.what);
        }

    }
}
