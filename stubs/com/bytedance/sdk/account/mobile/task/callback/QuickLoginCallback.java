/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.mobile.task.callback;

import com.bytedance.sdk.account.api.call.ApiResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginQuery;

public abstract class QuickLoginCallback {
    public abstract void onSuccess(ApiResponse<QuickLoginQuery> response);

    public abstract void onError(ApiResponse<QuickLoginQuery> response, int errorType);

    public abstract void onErrorMessage(ApiResponse<QuickLoginQuery> response, String message);
}
