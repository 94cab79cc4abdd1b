/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.c;

import android.content.Context;

import com.bytedance.sdk.account.impl.LocalAccount;

/** Gives the account services: a(context) logout and captcha, b(context) third-party login. */
public class c {
    public static com.bytedance.sdk.account.a.e a(Context context) {
        return new LocalAccount();
    }

    public static com.bytedance.sdk.account.a.g b(Context context) {
        return new LocalAccount();
    }
}
