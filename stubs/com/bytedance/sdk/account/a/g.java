/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.a;

import com.bytedance.sdk.account.a.a.a_2;

import java.util.Map;

/** Third-party login. */
public interface g {
    void a(String appId, String platform, String authCode, long expiresIn, Map<String, String> extra,
           a_2<com.bytedance.sdk.account.a.a.e> callback);
}
