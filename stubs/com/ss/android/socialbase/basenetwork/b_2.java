/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork;

import com.ss.android.socialbase.basenetwork.model.a_2;
import com.ss.android.socialbase.basenetwork.model.b;
import com.ss.android.socialbase.basenetwork.model.c;
import com.ss.android.socialbase.basenetwork.model.multipart.FilePart;
import com.ss.android.socialbase.basenetwork.utils.NetworkUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * A request under its short names: set it up, then u() sends it as a GET, v() as a POST and w()
 * opens it as a download.
 */
public class b_2 extends NetworkRequest {

    public b_2(String url) {
        super(url);
    }

    /** The url. */
    public b_2 c(String url) {
        this.url = url;
        return this;
    }

    /** The longest response accepted. */
    public b_2 a(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public b_2 a(List<a_2> headers) {
        this.headers = headers;
        return this;
    }

    public List<a_2> h() {
        return headers;
    }

    /** The parameters: the query of a GET, the form of a POST. */
    public b_2 c(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public Map<String, String> l() {
        return params;
    }

    /** Files to upload, by part name and file path. */
    public b_2 d(Map<String, String> files) {
        if (files != null) {
            if (multipart == null) {
                multipart = new c();
            }
            for (Map.Entry<String, String> entry : files.entrySet()) {
                multipart.getParts().add(new FilePart(entry.getKey(), new File(entry.getValue())));
            }
        }
        return this;
    }

    /** A multipart body. */
    public b_2 a(c multipart) {
        if (this.multipart != null && multipart != null) {
            multipart.getParts().addAll(0, this.multipart.getParts());
        }
        this.multipart = multipart;
        return this;
    }

    /** Whether the app's common parameters are added. */
    public b_2 b(boolean addCommonParams) {
        this.addCommonParams = addCommonParams;
        return this;
    }

    public b_2 b(byte[] body) {
        this.body = body;
        return this;
    }

    public b_2 a(NetworkUtils.CompressType compressType) {
        this.compressType = compressType;
        return this;
    }

    /** The body's content encoding. */
    public b_2 d(String contentEncoding) {
        this.contentEncoding = contentEncoding;
        return this;
    }

    /** The body's content type. */
    public b_2 e(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /** Where the response headers go. */
    public b_2 a(b responseHeaders) {
        this.responseHeaders = responseHeaders;
        return this;
    }

    /** Sends the request as a GET and gives the response text. */
    public String u() throws Exception {
        method = GET;
        return NetworkService.client().executeGet(this);
    }

    /** Sends the request as a POST and gives the response text. */
    public String v() throws Exception {
        method = POST;
        return NetworkService.client().executePost(this);
    }

    /** Opens the request as a download. */
    public com.ss.android.socialbase.basenetwork.c.b w() throws Exception {
        method = GET;
        return NetworkService.client().executeDownload(this);
    }
}
