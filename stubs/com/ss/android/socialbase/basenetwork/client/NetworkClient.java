/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.client;

import com.ss.android.socialbase.basenetwork.NetworkRequest;

/** Sends a request: GET and POST give the response text, download an open response. */
public interface NetworkClient {
    String executeGet(NetworkRequest request) throws Exception;

    String executePost(NetworkRequest request) throws Exception;

    DownloadResponse executeDownload(NetworkRequest request) throws Exception;
}
