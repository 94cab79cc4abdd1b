/*
 * Implements NetworkClient on top of the ttnet Retrofit stack for GET, POST and file download.
 * Each request URL is split into a host, a path and a query map. The host selects a cached
 * IExtendNetworkApi, and the request's headers and positive timeouts are converted into the
 * library's types. For GET and POST, a response for which d() is false raises HttpException with
 * the code from b() and the Reason-Phrase header. A good body is first passed to
 * NetworkUtils.checkResponse and then parsed as JSON for the monitor's onRequestFinished. POST can
 * compress the body or build a multipart body, and publishes its call through the request's handle
 * array; download hands back a stream that the caller must release.
 */
package com.ss.android.socialbase.basenetwork_ttnet.core;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.d.c;
import com.bytedance.retrofit2.d.e;
import com.bytedance.retrofit2.d.f;
import com.bytedance.retrofit2.d.g;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.t;
import com.bytedance.ttnet.b.d;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.socialbase.basenetwork.NetworkRequest;
import com.ss.android.socialbase.basenetwork.api.RequestHandle;
import com.ss.android.socialbase.basenetwork.client.DownloadResponse;
import com.ss.android.socialbase.basenetwork.client.NetworkClient;
import com.ss.android.socialbase.basenetwork.model.HeaderCollector;
import com.ss.android.socialbase.basenetwork.model.HttpException;
import com.ss.android.socialbase.basenetwork.model.HttpHeader;
import com.ss.android.socialbase.basenetwork.model.multipart.BytePart;
import com.ss.android.socialbase.basenetwork.model.multipart.FilePart;
import com.ss.android.socialbase.basenetwork.model.multipart.Part;
import com.ss.android.socialbase.basenetwork.model.multipart.StringPart;
import com.ss.android.socialbase.basenetwork.utils.NetworkUtils;
import com.ss.android.socialbase.basenetwork_ttnet.adapter.HostAppAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class TTNetHttpClient implements NetworkClient {

    private static final String TAG = "d";
    protected final String userAgent = " ttnet/2.0.6.7";
    /**
     * Keyed by host. Values are weak references, so a cached API lives only as long as something
     * else holds it.
     */
    private HashMap<String, WeakReference<IExtendNetworkApi>> extendApis = new HashMap<>();
    private HostAppAdapter monitor;

    public TTNetHttpClient(HostAppAdapter monitor) {
        this.monitor = monitor;
    }

    // Retrofit APIs are cached per host and rebuilt once collected
    protected IExtendNetworkApi getExtendApi(String host) {
        IExtendNetworkApi extendApi = null;
        if(!TextUtils.isEmpty(host)) {
            WeakReference<IExtendNetworkApi> reference = this.extendApis.get(host);
            // A missing or already-collected entry is rebuilt and stored again. A host seen before
            // can therefore still build a new API.
            if(reference == null || reference.get() == null) {
                extendApi = RetrofitUtils.a(host, null, null).a(IExtendNetworkApi.class);
                this.extendApis.put(host, new WeakReference<>(extendApi));
            } else {
                extendApi = reference.get();
            }
        }

        return extendApi;
    }

    /**
     * Returns the value of the first header whose name matches the key, ignoring case. Returns
     * null when the list or key is missing or nothing matches.
     */
    protected String findHeaderValue(List<b> headers, String key) {
        if(headers != null && !TextUtils.isEmpty(key)) {
            Iterator<b> iterator = headers.iterator();

            while(iterator.hasNext()) {
                b header = iterator.next();
                if(key.equalsIgnoreCase(header.a())) {
                    return header.b();
                }
            }
        }

        return null;
    }

    private d buildTimeouts(NetworkRequest request) {
        if(request == null) {
            return null;
        } else {
            d timeouts = null;
            // The timeouts object is created only when at least one timeout is positive. For
            // connect 0 and read 5000, it holds c=0, d=5000 and e=0; when all three are zero or
            // less, null is passed on.
            if(request.getConnectTimeout() > 0L || request.getReadTimeout() > 0L || request.getWriteTimeout() > 0L) {
                timeouts = new d();
                timeouts.c = request.getConnectTimeout();
                timeouts.d = request.getReadTimeout();
                timeouts.e = request.getWriteTimeout();
            }

            return timeouts;
        }
    }

    @Override
    public String executeGet(NetworkRequest request) throws Exception {
        if(request == null) {
            return null;
        } else {
            String url = request.getUrl();
            if(TextUtils.isEmpty(url)) {
                return null;
            } else {
                List<b> headers = new ArrayList<>();

                try {
                    if(request.getHeaders() != null) {
                        Iterator<HttpHeader> headerIterator = request.getHeaders().iterator();

                        while(headerIterator.hasNext()) {
                            HttpHeader pair = headerIterator.next();
                            String name = pair.getName();
                            String value = pair.getValue();
                            // Headers with a null or empty name are dropped; a null value is kept.
                            if(name != null && name.length() > 0) {
                                headers.add(new b(name, value));
                            }
                        }
                    }

                    d timeouts = this.buildTimeouts(request);
                    LinkedHashMap<String, String> queryMap = new LinkedHashMap<>();
                    // The pair's first element is used as the host that keys the API cache and its
                    // second as the path. queryMap is handed in empty and then passed to the call.
                    Pair hostAndPath = com.bytedance.frameworks.baselib.network.http.util.h.a(url, queryMap);
                    String host = (String)hostAndPath.first;
                    String path = (String)hostAndPath.second;
                    IExtendNetworkApi extendApi = this.getExtendApi(host);
                    if(extendApi == null) {
                        return null;
                    } else {
                        // The call is made and its result read synchronously on the calling
                        // thread.
                        t<String> resp = extendApi.doGet(request.isSecurity(), request.getHostId(), path, queryMap, headers, timeouts).a();
                        // Response headers are copied into the caller's collector before the
                        // status check, so they are available even when an HttpException follows.
                        HeaderCollector pairs = request.getResponseHeaders();
                        if(pairs != null) {
                            Iterator<b> responseIterator = resp.c().iterator();

                            while(responseIterator.hasNext()) {
                                b header = responseIterator.next();
                                String name = header.a();
                                String value = header.b();
                                pairs.addHeader(new HttpHeader(name, value));
                            }
                        }

                        if(!resp.d()) {
                            int code = resp.b();
                            String message = this.findHeaderValue(resp.c(), "Reason-Phrase");
                            throw new HttpException(code, message);
                        } else {
                            String resText = resp.e();
                            // If checkResponse throws, nothing is reported and the exception
                            // reaches the caller.
                            NetworkUtils.checkResponse(resText);
                            this.reportResponse(request, resText);
                            return resText;
                        }
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        }
    }

    /**
     * Fields missing from the JSON keep defaults of 0, "" and 0. For example,
     * {"status_code":0,"message":"success"} reports time 0, code 0 and "success". A body that is
     * not JSON is printed and not reported.
     */
    private void reportResponse(NetworkRequest request, String resText) {
        if(this.monitor != null && request != null && !TextUtils.isEmpty(resText)) {
            try {
                JSONObject json = new JSONObject(resText);
                if(json == null) {
                    return;
                }

                int code = 0;
                String message = "";
                long timeStat = 0L;
                // opt returns null for an absent key, so the typed getters run only for present
                // keys. A present but non-numeric value throws and skips the report.
                if(json.opt("status_code") != null) {
                    code = json.getInt("status_code");
                }

                if(json.opt("message") != null) {
                    message = json.getString("message");
                }

                if(json.opt("time") != null) {
                    timeStat = json.getLong("time");
                }

                this.monitor.onRequestFinished(request, timeStat, code, message);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public String executePost(NetworkRequest request) throws Exception {
        if(request == null) {
            return null;
        } else {
            String url = request.getUrl();
            if(TextUtils.isEmpty(url)) {
                return null;
            } else {
                List<b> headers = new ArrayList<>();
                if(request.getHeaders() != null) {
                    Iterator<HttpHeader> headerIterator = request.getHeaders().iterator();

                    while(headerIterator.hasNext()) {
                        HttpHeader pair = headerIterator.next();
                        String name = pair.getName();
                        String value = pair.getValue();
                        if(name != null && name.length() > 0) {
                            headers.add(new b(name, value));
                        }
                    }
                }

                d timeouts = this.buildTimeouts(request);
                c multipartBody = null;
                Map<String, String> form;
                byte[] body = null;
                com.bytedance.retrofit2.d.d byteBody = null;
                body = request.getBody();
                String contentEncoding;
                if(body != null) {
                    int contentLength = body.length;
                    contentEncoding = request.getContentEncoding();
                    ByteArrayOutputStream baos;
                    GZIPOutputStream gzipStream;
                    // GZIP compresses a body of any size. A failed write makes executePost return
                    // null instead of throwing.
                    if (NetworkUtils.CompressType.GZIP == request.getCompressType()) {
                        baos = new ByteArrayOutputStream(8092);
                        gzipStream = new GZIPOutputStream(baos);
                        try {
                            gzipStream.write(body);
                        } catch (Throwable e) {
                            return null;
                        } finally {
                            // Closing the stream writes the gzip trailer, which is why toByteArray
                            // is read only after the close.
                            gzipStream.close();
                        }

                        body = baos.toByteArray();
                        contentEncoding = "gzip";
                    } else if (NetworkUtils.CompressType.DEFLATER == request.getCompressType() && contentLength > 128) {
                        // Only bodies longer than 128 bytes are deflated
                        baos = new ByteArrayOutputStream(8092);
                        Deflater deflater = new Deflater();
                        deflater.setInput(body);
                        deflater.finish();
                        byte[] buffer = new byte[8092];

                        // The output is drained chunk by chunk until the deflater reports
                        // finished. end() then releases its native memory.
                        while (!deflater.finished()) {
                            int byteCount = deflater.deflate(buffer);
                            baos.write(buffer, 0, byteCount);
                        }

                        deflater.end();
                        body = baos.toByteArray();
                        contentEncoding = "deflate";
                    }

                    // The header carries either the request's own encoding or the one set by
                    // compression. Both this header and Content-Type are added only when a body
                    // exists.
                    if(!TextUtils.isEmpty(contentEncoding)) {
                        headers.add(new b("Content-Encoding", contentEncoding));
                    }

                    if(!TextUtils.isEmpty(request.getContentType())) {
                        headers.add(new b("Content-Type", request.getContentType()));
                    }
                }

                if(request.getMultipart() != null) {
                    // Form fields and parts are sent together as one multipart body
                    multipartBody = new c();
                    form = request.getFormParams();
                    if(form != null && form.size() > 0) {
                        Iterator<String> keyIterator = form.keySet().iterator();

                        while(keyIterator.hasNext()) {
                            String key = keyIterator.next();
                            String value = form.get(key);
                            // Form entries with an empty key or a null value are left out.
                            if(!TextUtils.isEmpty(key) && value != null) {
                                h formPart = new h(value);
                                multipartBody.a(key, formPart);
                            }
                        }
                    }

                    Iterator<Part> partIterator = request.getMultipart().getParts().iterator();

                    while(partIterator.hasNext()) {
                        Part part = partIterator.next();
                        if(part != null) {
                            // StringPart values are wrapped in h, BytePart values in retrofit2.d.d
                            // and FilePart values in e, the last two with a null first argument.
                            // Null parts and parts of any other type are skipped.
                            if(part instanceof StringPart) {
                                h stringBody = new h((String)part.getValue());
                                multipartBody.a(part.getName(), stringBody);
                            } else {
                                if(part instanceof BytePart) {
                                    BytePart bytePart = (BytePart)part;
                                    com.bytedance.retrofit2.d.d bytePartBody = new com.bytedance.retrofit2.d.d(null, (byte[])bytePart.getValue());
                                    multipartBody.a(bytePart.getName(), bytePartBody);
                                } else if(part instanceof FilePart) {
                                    File file = (File)part.getValue();
                                    e filePartBody = new e(null, file);
                                    multipartBody.a(part.getName(), filePartBody);
                                }
                            }
                        }
                    }

                    // In multipart mode the raw body and the plain form are dropped, but the
                    // Content-Encoding and Content-Type headers added for that body stay in the
                    // list.
                    byteBody = null;
                    form = null;
                } else {
                    if(body != null) {
                        // The raw body is wrapped with the request's content type, and the form
                        // parameters are passed along as well.
                        byteBody = new com.bytedance.retrofit2.d.d(request.getContentType(), body);
                    }

                    form = request.getFormParams();
                }

                g bodyEntry;
                // A multipart body takes precedence over the raw byte body.
                if(multipartBody != null) {
                    bodyEntry = multipartBody;
                } else {
                    bodyEntry = byteBody;
                }

                return this.postWithBody(request, request.isSecurity(), request.getHostId(), url, form, bodyEntry, headers, request.getRequestHandles(), timeouts);
            }
        }
    }

    @Override
    public DownloadResponse executeDownload(NetworkRequest request) throws Exception {
        if(request == null) {
            return null;
        } else {
            String url = request.getUrl();
            if(TextUtils.isEmpty(url)) {
                return null;
            } else {
                List<b> headers = new ArrayList<>();
                if(request.getHeaders() != null) {
                    Iterator<HttpHeader> headerIterator = request.getHeaders().iterator();

                    while(headerIterator.hasNext()) {
                        HttpHeader pair = headerIterator.next();
                        // Unlike GET and POST, download keeps headers whatever their name,
                        // including null or empty ones.
                        headers.add(new b(pair.getName(), pair.getValue()));
                    }
                }

                d timeouts = this.buildTimeouts(request);
                LinkedHashMap<String, String> queryMap = new LinkedHashMap<>();
                Pair hostAndPage = com.bytedance.frameworks.baselib.network.http.util.h.a(url, queryMap);
                String host = (String)hostAndPage.first;
                String page = (String)hostAndPage.second;
                IExtendNetworkApi extendApi = this.getExtendApi(host);
                if(extendApi == null) {
                    return null;
                } else {
                    final com.bytedance.retrofit2.b_2 call = extendApi.downloadFile(request.isSecurity(), request.getHostId(), page, queryMap, headers, timeouts);
                    t resp = null;
                    try {
                        // A NullPointerException from the call is printed and turned into a null
                        // result; other exceptions propagate.
                        resp = call.a();
                    } catch (NullPointerException e){
                        e.printStackTrace();
                    }

                    if(resp == null) {
                        return null;
                    } else {
                        f typedInput = (f)resp.e();
                        if(typedInput != null) {
                            final t response = resp;
                            // The response body's stream is handed out directly, not copied.
                            final InputStream is = typedInput.d_();
                            // Header lookups and the status code come from the retained response.
                            // The caller must call release(), which closes the stream and then
                            // calls b() on the call.
                            return new DownloadResponse() {
                                @Override
                                public InputStream getInputStream() throws IOException {
                                    return is;
                                }

                                @Override
                                public String getHeader(String key) {
                                    return findHeaderValue(response.c(), key);
                                }

                                @Override
                                public int getStatusCode() throws IOException {
                                    return response.b();
                                }

                                @Override
                                public void release() {
                                    try {
                                        if(is != null) {
                                            is.close();
                                        }

                                        if(call != null) {
                                            call.b();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            };
                        } else {
                            return null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the prepared body and otherwise follows the same status check, body check and
     * reporting as executeGet.
     */
    private String postWithBody(NetworkRequest request, boolean isSecurity, int hostId, String url, Map<String, String> body, g bodyEntry, List<b> headers, RequestHandle[] holders, d timeouts) throws Exception {
        if(TextUtils.isEmpty(url)) {
            return null;
        } else {
            try {
                LinkedHashMap<String, String> queryMap = new LinkedHashMap<>();
                Pair pair = com.bytedance.frameworks.baselib.network.http.util.h.a(url, queryMap);
                String host = (String)pair.first;
                String path = (String)pair.second;
                IExtendNetworkApi extendApi = this.getExtendApi(host);
                if(extendApi == null) {
                    return null;
                } else {
                    com.bytedance.retrofit2.b_2<String> call;
                    if(bodyEntry != null) {
                        // postBody is called without the timeouts argument, which only doPost
                        // receives.
                        call = extendApi.postBody(isSecurity, hostId, path, queryMap, bodyEntry, headers);
                    } else {
                        if(body == null) {
                            // doPost always receives a non-null map, even for a request with no
                            // form.
                            body = new HashMap<>();
                        }

                        call = extendApi.doPost(isSecurity, hostId, path, queryMap, body, headers, timeouts);
                    }

                    // Hand the call back to the caller so it can be cancelled
                    if(holders != null && holders.length > 0) {
                        // Only slot 0 is written. The handle is stored before the call runs, so a
                        // caller holding the array can reach it while the request is in flight.
                        holders[0] = new CallHolder(call);
                    }

                    t<String> resp = call.a();
                    if(!resp.d()) {
                        int code = resp.b();
                        String message = this.findHeaderValue(resp.c(), "Reason-Phrase");
                        throw new HttpException(code, message);
                    } else {
                        String resText = resp.e();
                        NetworkUtils.checkResponse(resText);
                        this.reportResponse(request, resText);
                        return resText;
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * Wraps a Retrofit call as a RequestHandle. The call field is package-private and is set once
     * in the constructor.
     */
    public static class CallHolder implements RequestHandle {
        com.bytedance.retrofit2.b_2 call;

        public CallHolder(com.bytedance.retrofit2.b_2 call) {
            this.call = call;
        }
    }
}
