/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.impls.DefaultDownloadCache;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadTaskManager;
import com.ss.android.socialbase.downloader.impls.DownloadTaskManager;
import com.ss.android.socialbase.downloader.impls.OkHttpNetworkClient;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.model.b;
import com.ss.android.socialbase.downloader.network.IDownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.network.c;
import com.ss.android.socialbase.downloader.network.d;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The downloader's parts: context, thread pool, cache, task manager and connections. */
public class DownloadComponentManager {
    private static volatile Context appContext;
    private static volatile ExecutorService threadExecutor;
    private static volatile IDownloadCache downloadCache;
    private static volatile DownloadTaskManager downloadTaskManager;
    private static volatile DownloadResumer downloadResumer;
    private static volatile d connectionFactory;

    public static void setAppContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized ExecutorService getThreadExecutor() {
        if (threadExecutor == null) {
            threadExecutor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "downloader");
                thread.setDaemon(true);
                return thread;
            });
        }
        return threadExecutor;
    }

    public static int getMaxDownloadPoolSize() {
        return 3;
    }

    public static synchronized IDownloadCache getDownloadCache() {
        if (downloadCache == null) {
            downloadCache = new DefaultDownloadCache();
        }
        return downloadCache;
    }

    public static synchronized DownloadTaskManager getDownloadTaskManager() {
        if (downloadTaskManager == null) {
            downloadTaskManager = new DefaultDownloadTaskManager();
        }
        return downloadTaskManager;
    }

    public static DownloadResumer getDownloadResumer() {
        return downloadResumer;
    }

    public static void setDownloadResumer(DownloadResumer resumer) {
        downloadResumer = resumer;
    }

    static void setConnectionFactory(d factory) {
        connectionFactory = factory;
    }

    /** The host's connection factory when one was configured, else OkHttp. */
    public static IDownloadHttpService getHttpService() {
        final d factory = connectionFactory;
        if (factory == null) {
            return new OkHttpNetworkClient();
        }
        return new IDownloadHttpService() {
            @Override
            public IDownloadHttpConnection openConnection(int id, String url, List<HttpHeader> headers) throws IOException {
                List<b> list = new ArrayList<>();
                if (headers != null) {
                    for (HttpHeader header : headers) {
                        list.add(new b(header.getName(), header.getValue()));
                    }
                }
                final c connection = factory.a(15000, url, list);
                if (connection == null) {
                    return null;
                }
                return new IDownloadHttpConnection() {
                    @Override
                    public InputStream getInputStream() throws IOException {
                        return connection.a();
                    }

                    @Override
                    public String getResponseHeaderField(String name) {
                        return connection.a(name);
                    }

                    @Override
                    public int getResponseCode() throws IOException {
                        return connection.b();
                    }

                    @Override
                    public void end() {
                        connection.c();
                    }
                };
            }
        };
    }
}
