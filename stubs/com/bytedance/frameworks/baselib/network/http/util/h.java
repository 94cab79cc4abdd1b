/*
 * Stand-in for the network base library (com.bytedance.frameworks.baselib), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.bytedance.frameworks.baselib.network.http.util;

import android.util.Pair;

import java.net.URI;
import java.net.URLDecoder;
import java.util.Map;

/**
 * URL helper: a(url, query) splits url into its base (scheme, host, port) and path, putting the
 * query's parameters into query. A url given by its path alone is on the first of the hosts that
 * the app hands the network SDK (its dependencies' c()), over https.
 */
public class h {
    public static Pair<String, String> a(String url, Map<String, String> query) {
        URI uri = URI.create(url);
        String base = uri.getScheme() + "://" + uri.getRawAuthority();
        if (uri.getScheme() == null) {
            String[] hosts = com.bytedance.ttnet.d_2.a().c();
            base = hosts != null && hosts.length > 0 ? "https://" + hosts[0] : base;
        }
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        String rawQuery = uri.getRawQuery();
        if (query != null && rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                try {
                    String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    query.put(name, value);
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return new Pair<>(base, path);
    }
}
