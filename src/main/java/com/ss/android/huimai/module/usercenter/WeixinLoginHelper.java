/*
 * Runs a Weixin code login through the account SDK and reports the outcome. loginWithWeixin stores
 * the caller's callback and starts the request. loginListener then records a parsed login in
 * AccountServiceImpl or shows a toast on failure. It settles the pending login callback through
 * updateSessionState and fires the stored callback once.
 */
package com.ss.android.huimai.module.usercenter;

import android.content.Context;

import com.bytedance.sdk.account.a.a.e;
import com.bytedance.sdk.account.a.g;
import com.ss.android.huimai.mi.usercenter.UserCenterCallback;
import com.ss.android.huimai.module.usercenter.account.AccountServiceImpl;
import com.ss.android.huimai.module.usercenter.impl.ErrorMessageMapper;
import com.ss.android.huimai.module.usercenter.impl.model.AccountModel;
import com.ss.android.huimai.module.usercenter.impl.parser.UserResponseParser;

public class WeixinLoginHelper {

    private Context appContext;
    private g accountService;
    private UserCenterCallback callback;

    public WeixinLoginHelper(Context context) {
        // The application context keeps the helper from holding a passed-in Activity. It is used
        // only to resolve error strings.
        appContext = context.getApplicationContext();
        accountService = com.bytedance.sdk.account.c.c.b(context);
    }

    public void loginWithWeixin(String code, UserCenterCallback callback) {
        // Set before the request so the listener finds it. A second call before the first
        // completes replaces it, and only the newer callback is notified.
        this.callback = callback;
        accountService.a("409", "weixin", code, 0L, null, loginListener);
    }
    private com.bytedance.sdk.account.a.a.a_2<e> loginListener = new com.bytedance.sdk.account.a.a.a_2<e>() {
        @Override
        public void a(e response) {
            if (response.a) {
                UserResponseParser parser = new UserResponseParser();
                AccountModel userModel = parser.parseUserResponse(response.e.b());
                if (userModel != null) {
                    AccountServiceImpl.getInstance().onLoginSuccess(null, userModel, response.e.b().toString());
                    updateSessionState();
                    // Reading and then clearing means the callback fires at most once per login
                    // call and is not kept after completion.
                    UserCenterCallback callback = WeixinLoginHelper.this.callback;
                    WeixinLoginHelper.this.callback = null;
                    if (callback != null) {
                        callback.onLoginSuccess();
                    }
                    return;
                }
            }
            // A result of 0 means no mapped message resource, so the response's own text is shown
            // instead.
            int errorRes = ErrorMessageMapper.toErrorMessageRes(response);
            if (errorRes == 0) {
                showErrorText(response.c);
            } else {
                showErrorRes(errorRes);
            }
            // Every failure, including a successful response that does not parse to a model, ends
            // in onLogout rather than onLoginSuccess.
            updateSessionState();
            UserCenterCallback callback = WeixinLoginHelper.this.callback;
            WeixinLoginHelper.this.callback = null;
            if (callback != null) {
                callback.onLogout();
            }
        }
    };

    /**
     * Releases the pending login callback held by AccountServiceImpl when a user is logged in, and
     * cancels it otherwise. Both listener paths call this before notifying the caller.
     */
    public void updateSessionState() {
        if (AccountServiceImpl.getInstance().isLoggedIn()) {
            AccountServiceImpl.getInstance().releaseLoginCallback();
        } else {
            AccountServiceImpl.getInstance().cancelLoginCallback();
        }
    }

    public void showErrorText(String message) {
        AccountServiceImpl.getInstance().getNavigatorSafe().showToast(message);
    }

    public void showErrorRes(int messageRes) {
        AccountServiceImpl.getInstance().getNavigatorSafe().showToast(appContext.getString(messageRes));
    }

}
