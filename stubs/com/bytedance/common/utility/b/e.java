/*
 * Stand-in for the common utility SDK's worker thread known to callers as
 * com.bytedance.common.utility.b.e: new e(runnable, name, background).a() runs the runnable off the
 * calling thread; subclasses built with e(boolean) override run(); e.a(runnable) runs one directly.
 */
package com.bytedance.common.utility.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class e implements Runnable {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "utility-worker");
        thread.setDaemon(true);
        return thread;
    });

    private final Runnable runnable;
    private final String name;

    public e(boolean background) {
        this(null, null, background);
    }

    public e(Runnable runnable, String name, boolean background) {
        this.runnable = runnable;
        this.name = name;
    }

    public static void a(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }

    /** Starts the work on a worker thread. */
    public void a() {
        EXECUTOR.execute(this);
    }

    @Override
    public void run() {
        if (runnable != null) {
            runnable.run();
        }
    }
}
