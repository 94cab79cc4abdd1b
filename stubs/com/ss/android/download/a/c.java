// Stand-in for the maker's async loader com.ss.android.download.a.c (not served), written from its
// caller (JsConfigManager): loads a key on a small pool of background threads, at most once at a
// time per key, then hands the result to the loader on the main thread.
package com.ss.android.download.a;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class c<K, P1, P2, P3, R> {

    public interface a_2<K, P1, P2, P3, R> {
        /** Loads on a background thread. */
        R a(K key, P1 param1, P2 param2);

        /** Gets the result on the main thread. */
        void a(K key, P1 param1, P2 param2, P3 param3, R result);
    }

    private final a_2<K, P1, P2, P3, R> loader;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<K> pending = new HashSet<>();

    public c(int maxQueue, int threads, a_2<K, P1, P2, P3, R> loader) {
        this.loader = loader;
        this.executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(maxQueue), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /** Starts loading the key unless it is loading already. */
    public void a(final K key, final P1 param1, final P2 param2, final P3 param3) {
        synchronized (pending) {
            if (!pending.add(key)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                R result = null;
                try {
                    result = loader.a(key, param1, param2);
                } finally {
                    final R loaded = result;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (pending) {
                                pending.remove(key);
                            }
                            loader.a(key, param1, param2, param3, loaded);
                        }
                    });
                }
            }
        });
    }
}
