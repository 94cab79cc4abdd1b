/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.a;

import com.bytedance.sdk.account.a.a.a_2;
import com.bytedance.sdk.account.a.a.c;

/** The account service: logout and captcha. */
public interface e {
    void a(a_2<c> callback);

    void a(int scene, com.bytedance.sdk.account.d.b.a.b callback);
}
