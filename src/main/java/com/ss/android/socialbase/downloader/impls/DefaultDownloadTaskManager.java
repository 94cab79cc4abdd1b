/*
 * Concrete task manager that runs each download as a DownloadRunnable on a DownloadExecutor sized
 * by DownloadComponentManager.getMaxDownloadPoolSize(). Runnables report their progress through
 * the inherited mainHandler, which feeds the base class's handleMsg. Pause, cancel, the running
 * check and the list of live ids are passed to the executor by download id.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.thread.DownloadExecutor;
import com.ss.android.socialbase.downloader.thread.DownloadRunnable;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * 任务管理器实现类
 */
public class DefaultDownloadTaskManager extends DownloadTaskManager {

    /**
     * The field is static, so each new manager replaces the executor shared by all instances.
     */
    private static DownloadExecutor downloadExecutor;

    public DefaultDownloadTaskManager() {
        final int maxTaskSize = DownloadComponentManager.getMaxDownloadPoolSize();

        downloadExecutor = new DownloadExecutor(maxTaskSize);
    }

    /**
     * Blocks until every callable has completed on the shared thread executor; does nothing when
     * that executor is null.
     */
    public static void invokeAllTasks(List<Callable<Object>> tasks) throws InterruptedException {
        ExecutorService executor = DownloadComponentManager.getThreadExecutor();
        if (executor != null) {
            executor.invokeAll(tasks);
        }
    }

    @Override
    public boolean isTaskRunning(int id) {
        return downloadExecutor.isRunning(id);
    }

    @Override
    public void startDownload(int id, DownloadTask task) {
        if (task == null) {
            return;
        }

        // Passing mainHandler makes the runnable's status messages arrive in
        // DownloadTaskManager.handleMsg on the main looper.
        DownloadRunnable runnable = new DownloadRunnable(task, mainHandler);
        downloadExecutor.execute(runnable);
    }

    @Override
    public void stopTask(int id) {
        if (downloadExecutor == null) {
            return;
        }
        // Pausing stops the runnable; the paused status itself is set by the base class's
        // pauseTask.
        downloadExecutor.pause(id);
    }

    @Override
    protected void removeTaskRunnable(int id) {
        if (downloadExecutor == null) {
            return;
        }
        downloadExecutor.cancel(id);
    }

    @Override
    public List<Integer> getTaskIds() {
        return downloadExecutor.getAliveDownloadIds();
    }

}
