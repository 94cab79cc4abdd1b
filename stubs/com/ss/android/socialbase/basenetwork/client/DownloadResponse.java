/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.client;

import java.io.IOException;
import java.io.InputStream;

/** An open download: its stream, headers and status; release() closes it. */
public abstract class DownloadResponse implements com.ss.android.socialbase.basenetwork.c.b {

    public abstract InputStream getInputStream() throws IOException;

    public abstract String getHeader(String key);

    public abstract int getStatusCode() throws IOException;

    public abstract void release();

    @Override
    public InputStream a() throws IOException {
        return getInputStream();
    }

    @Override
    public String a(String name) {
        return getHeader(name);
    }

    @Override
    public int b() throws IOException {
        return getStatusCode();
    }

    @Override
    public void c() {
        release();
    }
}
