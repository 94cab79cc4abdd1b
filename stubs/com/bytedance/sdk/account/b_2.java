/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account;

import android.content.Context;

import java.util.Map;

/** The HTTP service the host hands to the SDK (through com.ss.android.b.c()). */
public interface b_2 {
    /** GET url; maxLength is the longest answer accepted. */
    String a(int maxLength, String url) throws Exception;

    /** POST params as a form to url. */
    String a(int maxLength, String url, Map<String, String> params) throws Exception;

    /** The SDK's error kind for a failure. */
    int a(Context context, Throwable throwable);
}
