/*
 * Stand-in for the TTNet network SDK (com.bytedance.ttnet), which no registry serves: only the
 * members that the app calls, written from its callers (socialbase/basenetwork_ttnet).
 */
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.Retrofit;

import java.util.List;

/** a(baseUrl, interceptors, converterFactory): the request interfaces for one host. */
public class RetrofitUtils {
    public static Retrofit a(String baseUrl, List<Object> interceptors, Object converterFactory) {
        return new Retrofit(baseUrl);
    }
}
