/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork;

import com.ss.android.socialbase.basenetwork.client.NetworkClient;
import com.ss.android.socialbase.basenetwork.client.OkHttpClientImpl;

/** Makes requests, and gives the client that sends them. */
public class NetworkService {
    private static NetworkClient defaultClient;

    public static HttpRequest createRequest(String url) {
        return new HttpRequest(url);
    }

    /** The client of the registered network factory, or one over OkHttp while none is registered. */
    static NetworkClient client() {
        NetworkClient client = c_2.a().client();
        if (client != null) {
            return client;
        }
        synchronized (NetworkService.class) {
            if (defaultClient == null) {
                defaultClient = new OkHttpClientImpl();
            }
            return defaultClient;
        }
    }
}
