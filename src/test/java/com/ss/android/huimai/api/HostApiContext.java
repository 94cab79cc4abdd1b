/*
 * Implements ApiContext and AppEnvironment through java.lang.reflect.Proxy, answering ApiContext
 * calls by method name alone. Named methods get fixed answers, and any other method returns false,
 * 0 or null by its return type. The AppEnvironment proxy answers null to every call.
 */
package com.ss.android.huimai.api;

import android.content.Context;

import com.evsaria.android.base.model.h.AppEnvironment;
import com.ss.android.huimai.api.context.ApiContext;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * For tests: the host side of the request layer (the app gives it in BaseApplication), running
 * each request on its own thread and recording what is reported to it.
 */
public final class HostApiContext {
    /**
     * Thread-safe, since reportError may be called from the threads that runInBackground starts.
     */
    public final List<String> reported = new CopyOnWriteArrayList<>();
    public final ApiContext context;

    public HostApiContext(final Context appContext, final boolean debug) {
        // Every AppEnvironment method returns null.
        final AppEnvironment environment = (AppEnvironment) Proxy.newProxyInstance(
                AppEnvironment.class.getClassLoader(), new Class[]{AppEnvironment.class}, (proxy, method, args) -> null);
        context = (ApiContext) Proxy.newProxyInstance(ApiContext.class.getClassLoader(), new Class[]{ApiContext.class},
                (proxy, method, args) -> {
                    // Dispatch is by name alone, so overloads with the same name share one answer.
                    switch (method.getName()) {
                        case "getContext":
                            return appContext;
                        case "runInBackground":
                            // Each call starts a new thread; nothing waits for it or keeps it.
                            new Thread((Runnable) args[0]).start();
                            return null;
                        case "reportError":
                            // The first argument is taken to be the error text.
                            reported.add((String) args[0]);
                            return null;
                        case "isNetworkAvailable":
                            return true;
                        case "isDebug":
                            return debug;
                        case "getAppEnvironment":
                            return environment;
                        default:
                            // For example, an unlisted method returning boolean gets false, one
                            // returning int gets 0, and one returning an object gets null.
                            return method.getReturnType() == boolean.class ? false
                                    : method.getReturnType() == int.class ? 0 : null;
                    }
                });
    }
}
