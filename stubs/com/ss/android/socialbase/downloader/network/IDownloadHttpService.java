/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

/** Opens download connections. */
public interface IDownloadHttpService {
    IDownloadHttpConnection openConnection(int id, String url, List<HttpHeader> headers) throws IOException;
}
