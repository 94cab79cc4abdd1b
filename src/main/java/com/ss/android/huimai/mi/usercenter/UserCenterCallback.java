/*
 * Callback with three no-argument hooks: login success, logout and refresh.
 */
package com.ss.android.huimai.mi.usercenter;

public interface UserCenterCallback {
    void onLoginSuccess();

    void onLogout();

    void onRefresh();
}
