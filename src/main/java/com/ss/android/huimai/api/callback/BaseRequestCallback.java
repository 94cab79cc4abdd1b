/*
 * Lets subclasses implement only onSuccess and onFailure, because completion is treated as
 * failure.
 */
package com.ss.android.huimai.api.callback;

import com.ss.android.huimai.api.response.ApiResponse;

/**
 * 默认将 onComplete 实现为调用 onFailure
 */
public abstract class BaseRequestCallback<T> implements RequestCallback<T> {
    @Override
    public void onComplete(ApiResponse<T> response) {
        onFailure(response);
    }

}
