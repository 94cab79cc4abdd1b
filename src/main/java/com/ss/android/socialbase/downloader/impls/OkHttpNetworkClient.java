/*
 * Implements the downloader's HTTP service on OkHttp. One lazily built shared client executes a
 * GET for the URL with the given headers, and the response is wrapped as an
 * IDownloadHttpConnection that exposes the body stream, header lookup and status code. The body
 * stream is wrapped in a GZIPInputStream when the response still declares gzip encoding. The
 * caller releases the connection through end(), which closes the body.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpNetworkClient implements com.ss.android.socialbase.downloader.network.IDownloadHttpService {

    private static volatile OkHttpClient httpClient;

    @Override
    public com.ss.android.socialbase.downloader.network.IDownloadHttpConnection openConnection(int id, String url, List<HttpHeader> headList) throws IOException {
        final OkHttpClient client = getHttpClient();
        if (client == null) {
            throw new IOException("can't get httpClient");
        }

        Request.Builder requestBuilder = new Request.Builder().url(url);

        if (headList != null && headList.size() > 0) {
            for (HttpHeader head : headList) {
                // Every header value passes through DownloadUtils.encodeHeaderValue before it is
                // added. addHeader keeps repeated names rather than replacing them.
                requestBuilder.addHeader(head.getName(), DownloadUtils.encodeHeaderValue(head.getValue()));
            }
        }

        final Call call = client.newCall(requestBuilder.build());
        final Response response = call.execute();
        if (response == null) {
            throw new IOException("can't get response");
        }

        final ResponseBody body = response.body();
        if (body != null) {
            final InputStream inputStream;
            final InputStream is = body.byteStream();
            final String contentEncoding = response.header("Content-Encoding");
            // OkHttp drops this header when it decompresses on its own, so this branch only covers
            // responses it left compressed. The instanceof check avoids wrapping a stream that is
            // already a GZIPInputStream.
            if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding) && !(is instanceof GZIPInputStream)) {
                try {
                    // The GZIPInputStream constructor reads the gzip header at once and can throw;
                    // the body is closed so the connection is released before the error is
                    // rethrown.
                    inputStream = new GZIPInputStream(is);
                } catch (IOException e) {
                    body.close();
                    throw e;
                }
            } else {
                inputStream = is;
            }

            // The wrapper keeps the response and body open until the caller calls end().
            return new com.ss.android.socialbase.downloader.network.IDownloadHttpConnection() {
                @Override
                public InputStream getInputStream() throws IOException {
                    return inputStream;
                }

                @Override
                public String getResponseHeaderField(String name) {
                    return response.header(name);
                }

                @Override
                public int getResponseCode() throws IOException {
                    return response.code();
                }

                @Override
                public void end() {
                    try {
                        if (body != null) {
                            // Errors while closing are swallowed so that end() never throws.
                            body.close();
                        }
                    } catch (Throwable ignore) {
                    }
                }
            };
        }
        // A response without a body yields null instead of a connection.
        return null;
    }

    /**
     * Double-checked creation over the volatile field, so every caller shares one client and its
     * connection pool.
     */
    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (OkHttpNetworkClient.class) {
                if (httpClient == null) {
                    final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Both timeouts are 15 seconds.
                    builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
                    builder.readTimeout(15000, TimeUnit.MILLISECONDS);
                    // The dispatcher's executor serves only enqueued calls, whereas openConnection
                    // uses execute().
                    builder.dispatcher(new Dispatcher(DownloadComponentManager.getThreadExecutor()));
                    builder.retryOnConnectionFailure(true);
                    httpClient = builder.build();
                }
            }
        }

        return httpClient;
    }

}
