/*
 * Stand-in for the network SDK's request-interface library (com.bytedance.retrofit2), which no
 * registry serves: only the members that the app calls, written from its callers
 * (socialbase/basenetwork_ttnet).
 */
package com.bytedance.retrofit2.d;

import java.io.IOException;
import java.io.OutputStream;

/** A request body: its content type (may be null), its length and a(out) that writes it. */
public interface g {
    String mimeType();

    long length();

    void a(OutputStream out) throws IOException;
}
