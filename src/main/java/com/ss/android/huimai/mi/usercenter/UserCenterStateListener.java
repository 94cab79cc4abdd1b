/*
 * Listener with a no-argument success hook and an integer state-change hook.
 */
package com.ss.android.huimai.mi.usercenter;

public interface UserCenterStateListener {
    void onSuccess();

    void onStateChanged(int state);
}
