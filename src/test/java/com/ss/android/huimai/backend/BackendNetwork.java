/*
 * Starts the backend replacement and installs a network factory whose clients send each GET, POST
 * and download to it, keeping the request's path and query. stop undoes both. Each client the
 * factory makes wraps its own OkHttpClientImpl and rewrites the request before handing it on.
 * Requests made before start are not rewritten.
 */
package com.ss.android.huimai.backend;

import com.ss.android.socialbase.basenetwork.NetworkRequest;
import com.ss.android.socialbase.basenetwork.b_2;
import com.ss.android.socialbase.basenetwork.c_2;
import com.ss.android.socialbase.basenetwork.api.NetworkAdapter;
import com.ss.android.socialbase.basenetwork.client.DownloadResponse;
import com.ss.android.socialbase.basenetwork.client.NetworkClient;
import com.ss.android.socialbase.basenetwork.client.OkHttpClientImpl;
import com.ss.android.socialbase.basenetwork.factory.NetworkFactory;

import java.net.URI;

/**
 * For tests: registers a network factory with the app's network manager whose client sends each
 * request to the backend replacement, keeping its path and query.
 */
public final class BackendNetwork {
    private BackendNetwork() {
    }

    /**
     * Returns the started backend so a test can read or edit its data. The factory captures this
     * instance, so every client made later uses it.
     */
    public static Backend start() {
        final Backend backend = Backend.start();
        c_2.a().a(new NetworkFactory() {
            @Override
            public NetworkClient createClient() {
                return new NetworkClient() {
                    private final OkHttpClientImpl client = new OkHttpClientImpl();

                    @Override
                    public String executeGet(NetworkRequest request) throws Exception {
                        return client.executeGet(retarget(backend, request));
                    }

                    @Override
                    public String executePost(NetworkRequest request) throws Exception {
                        return client.executePost(retarget(backend, request));
                    }

                    @Override
                    public DownloadResponse executeDownload(NetworkRequest request) throws Exception {
                        return client.executeDownload(retarget(backend, request));
                    }
                };
            }

            @Override
            public void init(NetworkAdapter config) {
            }
        }, null);
        return backend;
    }

    /**
     * Passes null where start passed the factory, then stops the backend.
     */
    public static void stop() {
        c_2.a().a(null, null);
        Backend.stop();
    }

    private static NetworkRequest retarget(Backend backend, NetworkRequest request) {
        URI uri = URI.create(request.getUrl());
        String target = backend.baseUrl() + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        ((b_2) request).c(target);
        return request;
    }
}
