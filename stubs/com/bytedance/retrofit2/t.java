/*
 * Stand-in for the network SDK's request-interface library (com.bytedance.retrofit2), which no
 * registry serves: only the members that the app calls, written from its callers
 * (socialbase/basenetwork_ttnet).
 */
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.a.b;

import java.util.List;

/** A response: b() the status code, c() the headers, d() whether it succeeded (2xx), e() the body. */
public class t<T> {
    private final int code;
    private final List<b> headers;
    private final T body;

    public t(int code, List<b> headers, T body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int b() {
        return code;
    }

    public List<b> c() {
        return headers;
    }

    public boolean d() {
        return code >= 200 && code < 300;
    }

    public T e() {
        return body;
    }
}
