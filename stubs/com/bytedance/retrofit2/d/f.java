/*
 * Stand-in for the network SDK's request-interface library (com.bytedance.retrofit2), which no
 * registry serves: only the members that the app calls, written from its callers
 * (socialbase/basenetwork_ttnet).
 */
package com.bytedance.retrofit2.d;

import java.io.IOException;
import java.io.InputStream;

/** A response body read as a stream: d_() opens it. */
public interface f {
    String mimeType();

    long length();

    InputStream d_() throws IOException;
}
