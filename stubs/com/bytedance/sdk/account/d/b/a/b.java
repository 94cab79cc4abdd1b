/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.d.b.a;

import com.bytedance.sdk.account.a.a.d;

/** Callback of a captcha refresh. */
public abstract class b {
    public abstract void b(d<com.bytedance.sdk.account.d.a.d> result);

    public abstract void a(d<com.bytedance.sdk.account.d.a.d> error, String smsCode);

    public abstract void a(d<com.bytedance.sdk.account.d.a.d> error, int countDown);
}
