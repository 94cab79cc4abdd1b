/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork;

import com.ss.android.socialbase.basenetwork.api.RequestHandle;
import com.ss.android.socialbase.basenetwork.model.HeaderCollector;
import com.ss.android.socialbase.basenetwork.model.HttpHeader;
import com.ss.android.socialbase.basenetwork.model.a_2;
import com.ss.android.socialbase.basenetwork.model.c;
import com.ss.android.socialbase.basenetwork.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One request: url, headers, parameters (the query of a GET, the form of a POST), body, multipart,
 * and where the response headers go. A network client reads it through the getters.
 */
public class NetworkRequest {
    static final int GET = 0;
    static final int POST = 1;

    String url;
    List<a_2> headers;
    Map<String, String> params;
    byte[] body;
    String contentType;
    String contentEncoding;
    NetworkUtils.CompressType compressType;
    c multipart;
    HeaderCollector responseHeaders;
    boolean addCommonParams = true;
    int maxLength;
    long connectTimeout;
    long readTimeout;
    long writeTimeout;
    int method = GET;

    public NetworkRequest(String url) {
        this.url = url;
    }

    public void setResponseHeaders(HeaderCollector responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    /** Sends the request as a GET and gives the response text. */
    public String execute() throws Exception {
        method = GET;
        return NetworkService.client().executeGet(this);
    }

    /** The url; for a GET the parameters are added to its query. */
    public String getUrl() {
        if (method != GET || params == null || params.isEmpty() || url == null) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            builder.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public List<HttpHeader> getHeaders() {
        return headers == null ? null : new ArrayList<HttpHeader>(headers);
    }

    /** The form of a POST. */
    public Map<String, String> getFormParams() {
        return params;
    }

    public byte[] getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public NetworkUtils.CompressType getCompressType() {
        return compressType;
    }

    public c getMultipart() {
        return multipart;
    }

    public HeaderCollector getResponseHeaders() {
        return responseHeaders;
    }

    /** Whether the app's common parameters are added to the url. */
    public boolean isSecurity() {
        return addCommonParams;
    }

    /** The longest response accepted, 0 for any. */
    public int getHostId() {
        return maxLength;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public RequestHandle[] getRequestHandles() {
        return null;
    }
}
