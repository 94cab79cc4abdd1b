/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: the client that sends requests while no network factory is registered, handing on to
 * OkHttp.
 */
package com.ss.android.socialbase.basenetwork.client;

import com.ss.android.socialbase.basenetwork.NetworkRequest;
import com.ss.android.socialbase.basenetwork.model.HeaderCollector;
import com.ss.android.socialbase.basenetwork.model.HttpException;
import com.ss.android.socialbase.basenetwork.model.HttpHeader;
import com.ss.android.socialbase.basenetwork.model.multipart.BytePart;
import com.ss.android.socialbase.basenetwork.model.multipart.FilePart;
import com.ss.android.socialbase.basenetwork.model.multipart.Part;
import com.ss.android.socialbase.basenetwork.model.multipart.StringPart;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a NetworkRequest through one shared OkHttp client whose timeouts are fixed at 15 s connect
 * and 30 s read, so the request's own timeout getters go unread. Null, empty or missing urls give
 * null. GET and POST pass their response to text(), which fills the request's header collector,
 * throws HttpException on a non-2xx code, returns the body as a string and always closes the
 * response. A POST body is chosen in this order: multipart (form parameters first, then the
 * parts), then the raw body (gzipped when GZIP is set), then an encoded form. A download hands
 * back the open response, which the caller must release.
 */
public class OkHttpClientImpl implements NetworkClient {
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private Request.Builder builder(NetworkRequest request) {
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        if (request.getHeaders() != null) {
            for (HttpHeader header : request.getHeaders()) {
                if (header.getName() != null && !header.getName().isEmpty() && header.getValue() != null) {
                    builder.addHeader(header.getName(), header.getValue());
                }
            }
        }
        return builder;
    }

    private String text(NetworkRequest request, Response response) throws Exception {
        try {
            HeaderCollector collector = request.getResponseHeaders();
            if (collector != null) {
                for (String name : response.headers().names()) {
                    for (String value : response.headers(name)) {
                        collector.addHeader(new HttpHeader(name, value));
                    }
                }
            }
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), response.message());
            }
            return response.body() == null ? null : response.body().string();
        } finally {
            response.close();
        }
    }

    @Override
    public String executeGet(NetworkRequest request) throws Exception {
        if (request == null || request.getUrl() == null || request.getUrl().isEmpty()) {
            return null;
        }
        return text(request, client.newCall(builder(request).get().build()).execute());
    }

    @Override
    public String executePost(NetworkRequest request) throws Exception {
        if (request == null || request.getUrl() == null || request.getUrl().isEmpty()) {
            return null;
        }
        Request.Builder builder = builder(request);
        RequestBody body;
        Map<String, String> form = request.getFormParams();
        if (request.getMultipart() != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (form != null) {
                for (Map.Entry<String, String> entry : form.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        multipart.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
            }
            for (Part part : request.getMultipart().getParts()) {
                if (part instanceof StringPart) {
                    multipart.addFormDataPart(part.getName(), String.valueOf(part.getValue()));
                } else if (part instanceof FilePart) {
                    File file = (File) part.getValue();
                    multipart.addFormDataPart(part.getName(), file.getName(), RequestBody.create(null, file));
                } else if (part instanceof BytePart) {
                    multipart.addFormDataPart(part.getName(), part.getName(), RequestBody.create(null, (byte[]) part.getValue()));
                }
            }
            body = multipart.build();
        } else if (request.getBody() != null) {
            byte[] bytes = request.getBody();
            if (request.getCompressType() == com.ss.android.socialbase.basenetwork.utils.NetworkUtils.CompressType.GZIP) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                    gzip.write(bytes);
                }
                bytes = out.toByteArray();
                builder.header("Content-Encoding", "gzip");
            } else if (request.getContentEncoding() != null && !request.getContentEncoding().isEmpty()) {
                builder.header("Content-Encoding", request.getContentEncoding());
            }
            String type = request.getContentType();
            body = RequestBody.create(type == null ? null : MediaType.parse(type), bytes);
        } else {
            FormBody.Builder formBody = new FormBody.Builder();
            if (form != null) {
                for (Map.Entry<String, String> entry : form.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        formBody.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            body = formBody.build();
        }
        return text(request, client.newCall(builder.post(body).build()).execute());
    }

    @Override
    public DownloadResponse executeDownload(NetworkRequest request) throws Exception {
        if (request == null || request.getUrl() == null || request.getUrl().isEmpty()) {
            return null;
        }
        final Response response = client.newCall(builder(request).get().build()).execute();
        return new DownloadResponse() {
            @Override
            public InputStream getInputStream() throws IOException {
                return response.body().byteStream();
            }

            @Override
            public String getHeader(String key) {
                return response.header(key);
            }

            @Override
            public int getStatusCode() {
                return response.code();
            }

            @Override
            public void release() {
                response.close();
            }
        };
    }
}
