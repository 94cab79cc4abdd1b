/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.model;

/** Receives the response headers of a request. */
public interface HeaderCollector {
    void addHeader(HttpHeader header);
}
