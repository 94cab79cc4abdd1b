package com.ss.android.socialbase.permission.callback;

/**
 * What a handler does with a pending request: go on with it, or give it up.
 */
public interface RequestAction {
    void proceed();

    void cancel();
}
