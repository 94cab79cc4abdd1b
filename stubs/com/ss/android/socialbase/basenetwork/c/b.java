/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.c;

import java.io.IOException;
import java.io.InputStream;

/** An open download connection: a() the body, a(name) a response header, b() the status, c() release. */
public interface b {
    InputStream a() throws IOException;

    String a(String name);

    int b() throws IOException;

    void c();
}
