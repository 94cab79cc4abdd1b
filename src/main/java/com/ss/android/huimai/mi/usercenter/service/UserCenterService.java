/*
 * Declares the user center module's entry points: login and logout flows, login state and token
 * queries, the user's info, and screens for coupons, orders, order detail and address editing.
 * Hosts attach a UserCenterCallback, a UserCenterStateListener, a UserCenterProvider and a
 * UserCenterResultListener through setters, and the first three of these setters also take a
 * Context. login is overloaded, once for an Activity with a name and once for a plain Context.
 */
package com.ss.android.huimai.mi.usercenter.service;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.ss.android.huimai.mi.usercenter.UserCenterCallback;
import com.ss.android.huimai.mi.usercenter.UserCenterProvider;
import com.ss.android.huimai.mi.usercenter.UserCenterResultListener;
import com.ss.android.huimai.mi.usercenter.UserCenterStateListener;
import com.evsaria.android.base.model.ShareInfo;

import org.json.JSONException;

import com.bytedance.ies.sm.service.ServiceInfo;

@ServiceInfo(
        name = "com.ss.android.huimai.module.usercenter",
        className = "com.ss.android.huimai.module.usercenter.UserCenterServiceModule"
)
public interface UserCenterService {

    void openCouponList(Context context);

    void setCallback(Context context, UserCenterCallback callback);

    void setStateListener(Context context, UserCenterStateListener stateListener);

    void setProvider(Context context, UserCenterProvider provider);

    void loginWithCallback(Context context, UserCenterCallback userCenterCallback, Object pendingObject, boolean showLoginToast);

    void login(Activity activity, String name, UserCenterCallback userCenterCallback);

    /**
     * Declares JSONException, so callers must handle a login string that fails to parse.
     */
    void handleLoginJson(Context context, String loginJson) throws JSONException;

    void openEditAddress(Context context, String addressId, int requestCode);

    void setResultListener(UserCenterResultListener resultListener);

    boolean isLoggedIn();

    boolean isLogin();

    void login(Context context, UserCenterCallback callback);

    void logout(Context context, UserCenterStateListener stateListener);

    ShareInfo getUserInfo();

    boolean openOrderCenter(Context context);

    boolean openOrderTab(Context context, String tab);

    String getUserToken();

    boolean openOrderDetail(Context context, String orderId);

    Fragment getFragment();
}
