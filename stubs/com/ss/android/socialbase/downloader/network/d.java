/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.b;

import java.io.IOException;
import java.util.List;

/** Opens connections under the short names: a(timeout, url, headers). */
public interface d {
    c a(int timeOut, String url, List<b> headers) throws IOException;
}
