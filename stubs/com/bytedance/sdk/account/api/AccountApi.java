/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.mobile.task.callback.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.task.callback.SendCodeCallback;

public interface AccountApi {
    void sendCode(String mobile, String ticket, int scene, SendCodeCallback callback);

    void quickLogin(String mobile, String code, String ticket, QuickLoginCallback callback);
}
