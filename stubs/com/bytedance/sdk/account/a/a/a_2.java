/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.a.a;

/** Callback of one account call. */
public abstract class a_2<T> {
    public abstract void a(T response);
}
