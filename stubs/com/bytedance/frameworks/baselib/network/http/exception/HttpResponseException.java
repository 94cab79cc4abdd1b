/*
 * Stand-in for the network base library (com.bytedance.frameworks.baselib), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

/** An HTTP answer with a failing status. */
public class HttpResponseException extends IOException {
    private final int statusCode;

    public HttpResponseException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
