/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork;

/** Makes requests. */
public class HttpRequestFactory {
    public static HttpRequest create(String url) {
        return new HttpRequest(url);
    }
}
