/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.a.a;

/** An answer carrying a query e. */
public class d<T> extends b {
    public T e;

    public d(boolean success, int errorCode, T query) {
        super(success, errorCode);
        this.e = query;
    }
}
