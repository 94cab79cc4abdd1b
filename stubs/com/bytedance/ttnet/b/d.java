/*
 * Stand-in for the TTNet network SDK (com.bytedance.ttnet), which no registry serves: only the
 * members that the app calls, written from its callers (socialbase/basenetwork_ttnet). Requests go
 * through OkHttp (see com.bytedance.retrofit2.Retrofit).
 */
package com.bytedance.ttnet.b;

/** A request's own timeouts in milliseconds (0 or less: the default): c connect, d read, e write. */
public class d {
    public long c;
    public long d;
    public long e;
}
