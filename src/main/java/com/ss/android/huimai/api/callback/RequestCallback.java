/*
 * Receives a request's ApiResponse through success, failure and completion hooks.
 */
package com.ss.android.huimai.api.callback;

import com.ss.android.huimai.api.response.ApiResponse;

public interface RequestCallback<T> {
    void onSuccess(ApiResponse<T> result);

    void onFailure(ApiResponse<T> result);

    void onComplete(ApiResponse<T> result);
}
