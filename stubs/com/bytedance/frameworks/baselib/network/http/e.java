/*
 * Stand-in for the network base library (com.bytedance.frameworks.baselib), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.bytedance.frameworks.baselib.network.http;

import java.net.URI;
import java.util.List;

/** The network layer's registry: a(provider) sets the cookie provider. */
public class e {
    /** Gives the cookies a request to uri carries, and the cookie hosts of a host. */
    public interface g {
        List<String> a(android.webkit.CookieManager cookieManager, com.bytedance.frameworks.baselib.network.http.impl.a_2 cookieStore, URI uri);

        List<String> c(String host);
    }

    /** Processes each request's url and hears of its outcome; T is the request's info. */
    public interface a_2<T> {
        void a();

        String a(String url, boolean addCommonParams);

        String a(String url, boolean addCommonParams, Object... args);

        void a(String url, long duration, T requestInfo);

        void a(String url, Throwable throwable, long duration, T requestInfo);
    }

    /** The host's network configuration, handed to the network engine at its start. */
    public interface e_2 {
    }

    private static volatile g cookieProvider;

    public static void a(g provider) {
        cookieProvider = provider;
    }

    public static g a() {
        return cookieProvider;
    }
}
