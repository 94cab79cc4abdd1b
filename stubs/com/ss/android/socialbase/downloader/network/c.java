/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

/** An open connection under the short names: a() the body, a(name) a header, b() the status, c() release. */
public interface c {
    InputStream a() throws IOException;

    String a(String name);

    int b() throws IOException;

    void c();
}
