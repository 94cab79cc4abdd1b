/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork;

import java.util.LinkedHashMap;
import java.util.Map;

/** A request under its full names. */
public class HttpRequest extends b_2 {

    public HttpRequest(String url) {
        super(url);
    }

    public static HttpRequest create(String url) {
        return new HttpRequest(url);
    }

    public static HttpRequest with(String url) {
        return new HttpRequest(url);
    }

    /** Adds to the parameters: the query of a GET, the form of a POST. */
    public HttpRequest addParams(Map<String, String> params) {
        if (params != null) {
            if (this.params == null) {
                this.params = new LinkedHashMap<>();
            }
            this.params.putAll(params);
        }
        return this;
    }

    public HttpRequest params(Map<String, String> params) {
        return addParams(params);
    }

    public HttpRequest setParams(Map<String, String> params) {
        c(params);
        return this;
    }

    public String doGet() throws Exception {
        return u();
    }

    public String doPost() throws Exception {
        return v();
    }
}
