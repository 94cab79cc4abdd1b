/*
 * Stand-in for the account SDK (com.bytedance.sdk.account), which no registry serves: only the
 * members that the app calls, written from its callers. Sign-in answers from its input.
 */
package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.a.a.b;

/** An answer carrying its query as data. */
public class ApiResponse<T> extends b {
    public T data;

    public ApiResponse(boolean success, int errorCode, T data) {
        super(success, errorCode);
        this.data = data;
    }
}
