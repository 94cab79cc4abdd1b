/*
 * Stand-in for the network SDK's request-interface library (com.bytedance.retrofit2), which no
 * registry serves: only the members that the app calls, written from its callers
 * (socialbase/basenetwork_ttnet).
 */
package com.bytedance.retrofit2.d;

import java.io.IOException;
import java.io.OutputStream;

/** A request body of bytes with the given content type. */
public class d implements g {
    private final String mimeType;
    private final byte[] bytes;

    public d(String mimeType, byte[] bytes) {
        this.mimeType = mimeType;
        this.bytes = bytes != null ? bytes : new byte[0];
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public long length() {
        return bytes.length;
    }

    @Override
    public void a(OutputStream out) throws IOException {
        out.write(bytes);
    }
}
