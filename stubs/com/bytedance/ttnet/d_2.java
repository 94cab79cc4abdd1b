/*
 * Stand-in for the TTNet network SDK (com.bytedance.ttnet), which no registry serves: only the
 * members that the app calls, written from its callers (socialbase/basenetwork_ttnet). Requests go
 * through OkHttp (see com.bytedance.retrofit2.Retrofit).
 */
package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.e;

/**
 * The network SDK's entry: a(c_2) hands in the host's dependencies (a() gives them back, and
 * throws IllegalArgumentException while none are set); a(context, ...) starts the SDK with the url
 * processor that every request's url goes through.
 */
public class d_2 {
    /** Told when the SDK has started. */
    public interface InitCallback {
        void onInitFinished();
    }

    private static volatile c_2 dependencies;
    private static volatile e.a_2<com.bytedance.ttnet.b.b> urlProcessor;
    private static volatile e.e_2 networkConfig;
    private static volatile Context appContext;
    private static volatile long startDelay;
    private static volatile boolean cronetDisabled;

    public static void a(c_2 deps) {
        dependencies = deps;
    }

    public static c_2 a() {
        if (dependencies == null) {
            throw new IllegalArgumentException("the network dependencies are not set");
        }
        return dependencies;
    }

    /** The delay before the engine's background work starts (ms). */
    public static void a(long delay) {
        startDelay = delay;
    }

    /** Requests use the plain HTTP stack (OkHttp), not the Cronet engine. */
    public static void b() {
        cronetDisabled = true;
    }

    /**
     * Starts the SDK: keeps the context, the url processor and the config, tells the processor
     * that the SDK starts, then the callback.
     */
    public static void a(Context context, Application application, e.a_2<com.bytedance.ttnet.b.b> processor, InitCallback callback, e.e_2 config, boolean mainProcess) {
        appContext = context != null ? context.getApplicationContext() : application;
        urlProcessor = processor;
        networkConfig = config;
        if (processor != null) {
            processor.a();
        }
        if (callback != null) {
            callback.onInitFinished();
        }
    }

    /** The url processor that a(context, ...) received, or null before the start. */
    public static e.a_2<com.bytedance.ttnet.b.b> urlProcessor() {
        return urlProcessor;
    }

    public static Context context() {
        return appContext;
    }
}
