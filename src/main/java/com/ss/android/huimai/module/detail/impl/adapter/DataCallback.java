/*
 * Generic callback with one method that hands a single result of type D to its receiver.
 */
package com.ss.android.huimai.module.detail.impl.adapter;

public interface DataCallback<D> {
    void onResult(D data);
}
