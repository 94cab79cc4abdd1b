/*
 * Stand-in for the network SDK's request-interface library (com.bytedance.retrofit2), which no
 * registry serves: only the members that the app calls, written from its callers
 * (socialbase/basenetwork_ttnet).
 */
package com.bytedance.retrofit2;

/** A call: a() runs it and gives the response, b() cancels it and releases its response. */
public interface b_2<T> {
    t<T> a() throws Exception;

    void b();
}
