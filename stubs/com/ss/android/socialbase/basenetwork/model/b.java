/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.model;

import java.util.ArrayList;
import java.util.List;

/** Collects the response headers under the short names: a(name) gives those of one name. */
public class b implements HeaderCollector {
    private final List<HttpHeader> headers = new ArrayList<>();

    @Override
    public synchronized void addHeader(HttpHeader header) {
        if (header != null) {
            headers.add(header);
        }
    }

    public synchronized a_2[] a(String name) {
        List<a_2> found = new ArrayList<>();
        for (HttpHeader header : headers) {
            if (header.getName() != null && header.getName().equalsIgnoreCase(name)) {
                found.add(new a_2(header.getName(), header.getValue()));
            }
        }
        return found.toArray(new a_2[0]);
    }
}
