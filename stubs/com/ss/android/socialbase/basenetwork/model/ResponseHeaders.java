/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.model;

import java.util.ArrayList;
import java.util.List;

/** Collects the response headers; getHeaders(name) gives those of one name (case ignored). */
public class ResponseHeaders implements HeaderCollector {
    private final List<HttpHeader> headers = new ArrayList<>();

    @Override
    public synchronized void addHeader(HttpHeader header) {
        if (header != null) {
            headers.add(header);
        }
    }

    public synchronized Header[] getHeaders(String name) {
        List<Header> found = new ArrayList<>();
        for (HttpHeader header : headers) {
            if (header.getName() != null && header.getName().equalsIgnoreCase(name)) {
                found.add(new Header(header.getName(), header.getValue()));
            }
        }
        return found.toArray(new Header[0]);
    }
}
