/*
 * Backs the login-choice screen. setup stores the analytics source, the toast flag and a
 * WeixinLoginHelper, and loginWithWechat registers a handler with the account service for the
 * WeChat authorization result. On success the token from the response bundle goes to
 * loginWithToken, which turns loading on and passes the token to the helper's loginWithWeixin. A
 * successful login is tracked, optionally announced with a toast string, and ends with
 * notifyFinish. The two open methods show the user agreement and privacy pages through the account
 * service's navigator.
 */
package com.ss.android.huimai.module.usercenter.impl.login;

import android.content.Context;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.usercenter.UserCenterCallback;
import com.ss.android.huimai.mi.wechat.WechatCallback;
import com.ss.android.huimai.module.usercenter.AnalyticsTracker;
import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.WeixinLoginHelper;
import com.ss.android.huimai.module.usercenter.account.AccountServiceImpl;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;

public class LoginSelectViewModel extends LoadingViewModel {

    public static ChangeQuickRedirect changeQuickRedirect11;
    /**
     * Null until setup runs. loginWithToken does nothing while it is null, so setup must be called
     * before the authorization result arrives.
     */
    private WeixinLoginHelper loginManager;
    /**
     * Source label reported to AnalyticsTracker when a WeChat login succeeds.
     */
    private String source;
    /**
     * Controls whether a successful login posts uc_login_succeed; when false, the login completes
     * without that string.
     */
    private boolean showToast = true;

    public void setup(Context context, String source, boolean showToast) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array, with
        // boolean.class in the signature. A redirect for id 950 replaces the whole setup.
        if (PatchProxy.isSupport(new Object[]{context, source, new Byte(showToast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect11, false, 950,
                new Class[]{Context.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, source, new Byte(showToast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect11, false, 950,
                    new Class[]{Context.class, String.class, boolean.class}, void.class);
            return;
        }
        this.showToast = showToast;
        this.source = source;
        // Each setup call makes a new helper, replacing any earlier one.
        loginManager = new WeixinLoginHelper(context);
    }

    public void loginWithWechat(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect11, false, 951,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect11, false, 951,
                    new Class[]{Context.class}, void.class);
            return;
        }
        // Only the response handler is registered here; the authorization result comes back later
        // through onResponse.
        AccountServiceImpl.getInstance().setCallback(context, new WechatCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(int errCode, String errMsg, Bundle bundle) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg, bundle}, this, changeQuickRedirect, false, 955,
                        new Class[]{int.class, String.class, Bundle.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg, bundle}, this, changeQuickRedirect, false, 955,
                            new Class[]{int.class, String.class, Bundle.class}, void.class);
                    return;
                }
                // errCode 0 means authorized, and the token is read from the bundle under the
                // _wxapi_sendauth_resp_token key. Any other code shows the authorization-failed
                // message without turning loading on.
                if (errCode == 0) {
                    String token = bundle.getString("_wxapi_sendauth_resp_token");
                    loginWithToken(token);
                } else {
                    showMessage("授权失败");
                }
            }
        });
    }

    private void loginWithToken(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect11, false, 952,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect11, false, 952,
                    new Class[]{String.class}, void.class);
            return;
        }
        // Loading is switched on only when the helper exists, so if setup was skipped the screen
        // stays idle.
        if (loginManager != null) {
            setLoading(true);
            loginManager.loginWithWeixin(token, new UserCenterCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoginSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 956,
                            new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 956,
                                new Class[0], void.class);
                        return;
                    }
                    // The success is tracked with the source from setup and the fixed channel
                    // "wechat". The toast string is posted only if showToast, and postShow and
                    // notifyFinish run after it either way.
                    AnalyticsTracker.trackLoginSuccess(source, "wechat");
                    if (showToast){
                        setIntValue(R.string.uc_login_succeed);
                    }
                    postShow();
                    notifyFinish();
                }

                @Override
                public void onLogout() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 957,
                            new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 957,
                                new Class[0], void.class);
                        return;
                    }
                    postShow();
                }

                @Override
                public void onRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 958,
                            new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 958,
                                new Class[0], void.class);
                        return;
                    }
                    postShow();
                }
            });
        }
    }

    public void openUserAgreement(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect11, false, 953,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect11, false, 953,
                    new Class[]{Context.class}, void.class);
            return;
        }
        // The title comes from uc_agreement_user and the page address is fixed; both open methods
        // go through getNavigatorSafe.
        AccountServiceImpl.getInstance().getNavigatorSafe().openWebPage(context, context.getString(R.string.uc_agreement_user), "https://shop.example/views/user/agreement");
    }

    public void openPrivacyPolicy(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect11, false, 954,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect11, false, 954,
                    new Class[]{Context.class}, void.class);
            return;
        }
        // Same as openUserAgreement, with the uc_agreement_private title and the privacy page
        // address.
        AccountServiceImpl.getInstance().getNavigatorSafe().openWebPage(context, context.getString(R.string.uc_agreement_private), "https://shop.example/views/privacy/protection");
    }
}
