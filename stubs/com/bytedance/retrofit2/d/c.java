/*
 * Stand-in for the network SDK's request-interface library (com.bytedance.retrofit2), which no
 * registry serves: only the members that the app calls, written from its callers
 * (socialbase/basenetwork_ttnet).
 */
package com.bytedance.retrofit2.d;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

/** A multipart/form-data body: a(name, part) adds a part. */
public class c implements g {
    private final String boundary = UUID.randomUUID().toString();
    private final MultipartBody.Builder builder = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM);
    private boolean empty = true;

    public void a(String name, g part) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            part.a(bytes);
        } catch (IOException e) {
            throw new IllegalArgumentException("part " + name + " can't be read", e);
        }
        MediaType type = part.mimeType() != null ? MediaType.parse(part.mimeType()) : null;
        RequestBody body = RequestBody.create(type, bytes.toByteArray());
        String fileName = part instanceof e ? ((e) part).file().getName() : null;
        builder.addFormDataPart(name, fileName, body);
        empty = false;
    }

    private MultipartBody build() {
        if (empty) {
            builder.addFormDataPart("", "");
            empty = false;
        }
        return builder.build();
    }

    @Override
    public String mimeType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public long length() {
        try {
            return build().contentLength();
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public void a(OutputStream out) throws IOException {
        BufferedSink sink = Okio.buffer(Okio.sink(out));
        build().writeTo(sink);
        sink.flush();
    }
}
