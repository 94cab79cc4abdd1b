/*
 * Listener taking an untyped result object plus a separate completion hook.
 */
package com.ss.android.huimai.mi.usercenter;

public interface UserCenterResultListener {
    void onResult(Object result);

    void onComplete();
}
