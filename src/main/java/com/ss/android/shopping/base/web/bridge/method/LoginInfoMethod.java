/*
 * Bridge plugin that answers the page's login-info request through the callback id of the message.
 * If the user center service reports a logged-in user, the user's details are sent at once;
 * otherwise a callback is registered with the service against the attached context, and the page
 * is answered later, with details on login success or with isLogin false on logout or refresh.
 * attach must run before handle, since handle reads the stored context reference and bridge. Both
 * reply helpers build a JSONObject and pass it to invokeJsCallback on the stored bridge.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.content.Context;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.usercenter.UserCenterCallback;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.evsaria.android.base.model.ShareInfo;
import com.evsaria.android.web.config.BridgePlugin;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoMethod implements BridgePlugin {
    public static ChangeQuickRedirect redirect;
    private WeakReference<Context> contextRef;
    /**
     * Unlike the context, the bridge is held by a strong reference.
     */
    private JsBridgeManager bridgeRef;

    @Override
    public void attach(WeakReference<Context> context, JsBridgeManager bridge) {
        this.contextRef = context;
        this.bridgeRef = bridge;
    }

    @Override
    public void handle(final JsMessage message, JSONObject arguments) throws Exception {
        if (PatchProxy.isSupport(new Object[]{message, arguments}, this, redirect, false, 3977, new Class[]{JsMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, arguments}, this, redirect, false, 3977, new Class[]{JsMessage.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // The service is obtained from ServiceFactory on each call; the final local lets the
        // anonymous callback below reuse it.
        final UserCenterService userCenterService = ServiceFactory.create(UserCenterService.class);
        if (userCenterService.isLoggedIn()) {
            ShareInfo userInfo = userCenterService.getUserInfo();
            sendLoginInfo(message.callbackId, userInfo);
            return;
        }
        // If the context has been collected, no callback is registered and the page gets isLogin
        // false right away.
        Context context = this.contextRef.get();
        if (context != null) {
            // The anonymous callback captures message and userCenterService, so every outcome
            // answers this same callback id.
            userCenterService.setCallback(context, new UserCenterCallback() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onLoginSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3980, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3980, new Class[0], Void.TYPE);
                        return;
                    }
                    // User info is read again at login time rather than reused from before the
                    // login.
                    ShareInfo userInfo = userCenterService.getUserInfo();
                    sendLoginInfo(message.callbackId, userInfo);
                }

                @Override
                public void onLogout() {
                    if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3981, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3981, new Class[0], Void.TYPE);
                        return;
                    }
                    sendLoggedOut(message.callbackId);
                }

                @Override
                public void onRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3982, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3982, new Class[0], Void.TYPE);
                        return;
                    }
                    // A refresh is answered the same way as a logout, with isLogin false.
                    sendLoggedOut(message.callbackId);
                }
            });
        } else {
            sendLoggedOut(message.callbackId);
        }
    }

    private void sendLoginInfo(String callbackId, ShareInfo userInfo) {
        if (PatchProxy.isSupport(new Object[]{callbackId, userInfo}, this, redirect, false, 3978, new Class[]{String.class, ShareInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callbackId, userInfo}, this, redirect, false, 3978, new Class[]{String.class, ShareInfo.class}, Void.TYPE);
            return;
        }
        // The fields come from a ShareInfo: its title is sent as sessionKey, its description as
        // name and its share URL as profile, alongside the user id and isLogin true.
        JSONObject params = new JSONObject();
        try {
            params.put("sessionKey", userInfo.getTitle());
            params.put("userId", userInfo.getUserId());
            params.put("name", userInfo.getDesc());
            params.put("profile", userInfo.getShareUrl());
            params.put("isLogin", true);
            // The callback is invoked inside the try, so if any put throws, nothing is sent and
            // the stack trace is only printed.
            this.bridgeRef.invokeJsCallback(callbackId, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendLoggedOut(String callbackId) {
        if (PatchProxy.isSupport(new Object[]{callbackId}, this, redirect, false, 3979, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callbackId}, this, redirect, false, 3979, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The payload is just {"isLogin": false}, sent to the given callback id.
        JSONObject params = new JSONObject();
        try {
            params.put("isLogin", false);
            this.bridgeRef.invokeJsCallback(callbackId, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
