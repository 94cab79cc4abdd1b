/*
 * Stand-in for the account SDK's host configuration (com.ss.android.b), which no registry serves:
 * the host names the account server (a), gives its context (b) and its HTTP service (c).
 */
package com.ss.android;

import android.content.Context;

public interface b {
    String a();

    Context b();

    com.bytedance.sdk.account.b_2 c();
}
