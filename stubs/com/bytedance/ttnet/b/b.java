/*
 * Stand-in for the TTNet network SDK (com.bytedance.ttnet), which no registry serves: only the
 * members that the app calls, written from its callers (socialbase/basenetwork_ttnet). Requests go
 * through OkHttp (see com.bytedance.retrofit2.Retrofit).
 */
package com.bytedance.ttnet.b;

/** A request's info, handed to the url processor with its outcome. */
public class b {
    public String url;
    public int statusCode;
}
