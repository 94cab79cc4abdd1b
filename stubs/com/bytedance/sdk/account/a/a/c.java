/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.a.a;

/** The answer of a logout: a() is the session key after it (none). */
public class c extends b {
    private final String sessionKey;

    public c(boolean success, int errorCode, String sessionKey) {
        super(success, errorCode);
        this.sessionKey = sessionKey;
    }

    public String a() {
        return sessionKey;
    }
}
