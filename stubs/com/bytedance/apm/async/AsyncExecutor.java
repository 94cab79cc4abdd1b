package com.bytedance.apm.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the performance monitor's background executor: one daemon thread that runs posted
 * tasks in order.
 */
public class AsyncExecutor {

    private static final AsyncExecutor INSTANCE = new AsyncExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "apm-async");
        thread.setDaemon(true);
        return thread;
    });

    public static AsyncExecutor getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
