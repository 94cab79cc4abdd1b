/*
 * Stand-in for the network SDK's request-interface library (com.bytedance.retrofit2), which no
 * registry serves: only the members that the app calls, written from its callers
 * (socialbase/basenetwork_ttnet).
 */
package com.bytedance.retrofit2.d;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A request body read from a file, with the given content type. */
public class e implements g {
    private final String mimeType;
    private final File file;

    public e(String mimeType, File file) {
        this.mimeType = mimeType;
        this.file = file;
    }

    public File file() {
        return file;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public long length() {
        return file.length();
    }

    @Override
    public void a(OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
