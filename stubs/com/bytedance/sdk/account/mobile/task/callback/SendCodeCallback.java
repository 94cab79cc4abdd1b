/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.mobile.task.callback;

import com.bytedance.sdk.account.api.call.ApiResponse;
import com.bytedance.sdk.account.mobile.query.SendCodeQuery;

public abstract class SendCodeCallback {
    public abstract void onSuccess(ApiResponse<SendCodeQuery> response);

    public abstract void onError(ApiResponse<SendCodeQuery> response, int errorType);

    public abstract void onErrorMessage(ApiResponse<SendCodeQuery> response, String message);
}
