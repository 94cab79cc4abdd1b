/*
 * Reports an outcome: typed data on success, or an error message string.
 */
package com.ss.android.huimai.mi.detail;

public interface DetailCallback<T> {

    void onSuccess(T data);

    void onError(String msg);
}
