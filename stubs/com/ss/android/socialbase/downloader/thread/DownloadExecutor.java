/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.thread;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Runs the download runnables, at most the given number at once, and keeps them by download id. */
public class DownloadExecutor {
    private final ExecutorService executor;
    private final SparseArray<DownloadRunnable> running = new SparseArray<>();
    private final SparseArray<Future<?>> futures = new SparseArray<>();

    public DownloadExecutor(int maxTaskSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, maxTaskSize), runnable -> {
            Thread thread = new Thread(runnable, "download");
            thread.setDaemon(true);
            return thread;
        });
    }

    public synchronized void execute(final DownloadRunnable runnable) {
        final int id = runnable.getDownloadId();
        running.put(id, runnable);
        futures.put(id, executor.submit(() -> {
            try {
                runnable.run();
            } finally {
                synchronized (DownloadExecutor.this) {
                    if (running.get(id) == runnable) {
                        running.remove(id);
                        futures.remove(id);
                    }
                }
            }
        }));
    }

    public synchronized boolean isRunning(int id) {
        return running.get(id) != null;
    }

    public synchronized void pause(int id) {
        DownloadRunnable runnable = running.get(id);
        if (runnable != null) {
            runnable.pause();
        }
    }

    public synchronized void cancel(int id) {
        DownloadRunnable runnable = running.get(id);
        if (runnable != null) {
            runnable.cancel();
        }
        Future<?> future = futures.get(id);
        if (future != null) {
            future.cancel(false);
        }
        running.remove(id);
        futures.remove(id);
    }

    public synchronized List<Integer> getAliveDownloadIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < running.size(); i++) {
            ids.add(running.keyAt(i));
        }
        return ids;
    }
}
