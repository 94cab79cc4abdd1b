/*
 * Reports the web page's login state through the JS callback named by the incoming message. attach
 * stores a weak reference to the host context and the bridge manager, and handle reads both, so
 * attach must run first. When the context is an Activity, handle starts the user-center login flow
 * and replies later from its callback. Otherwise it shows the message as a toast and replies "not
 * logged in" at once. sendLoginInfo and sendNotLogin build the JSON reply and invoke the callback.
 */
package com.ss.android.shopping.base.web.bridge.method;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.usercenter.UserCenterCallback;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.evsaria.android.base.model.ShareInfo;
import com.evsaria.android.uikit.toast.ToastUtils;
import com.evsaria.android.web.config.BridgePlugin;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过 js 回调返回用户登录状态，在 Activity 中会先调起登录。
 */
public class LoginStatusMethod implements BridgePlugin {

    /**
     * Every method passes this to PatchProxy; when PatchProxy reports a replacement, the call is
     * forwarded there and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so the plugin does not keep the page's Activity alive; get() may return null
     * once that context is collected.
     */
    private WeakReference<Context> contextRef;
    private JsBridgeManager jsBridge;

    @Override
    public void attach(WeakReference<Context> context, JsBridgeManager manager) {
        // Both fields stay null until this runs, so a handle call made earlier would fail at
        // contextRef.get().
        contextRef = context;
        jsBridge = manager;
    }

    @Override
    public void handle(final JsMessage jsMessage, JSONObject extData) throws Exception {
        // The same PatchProxy guard opens each method here: when a replacement is registered,
        // arguments and types are handed over and the method returns early.
        if (PatchProxy.isSupport(new Object[]{jsMessage, extData}, this, changeQuickRedirect, false, 4049, new Class[]{JsMessage.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsMessage, extData}, this, changeQuickRedirect, false, 4049, new Class[]{JsMessage.class, JSONObject.class}, void.class);
            return;
        }
        // optString gives an empty string when "message" is absent, and this one text serves both
        // as the login prompt and as the toast below.
        String message = jsMessage.changedData.optString("message");
        final UserCenterService userCenterService = ServiceFactory.create(UserCenterService.class);
        Context context = contextRef.get();
        // A collected context still gets a reply, so the page's callback is answered even after
        // its host is gone.
        if (context == null) {
            sendNotLogin(jsMessage.callbackId);
            return;
        }
        if (context instanceof Activity) {
            // handle returns without replying on this path; the reply comes later from whichever
            // callback the login service invokes.
            userCenterService.login((Activity) context, message,
                    new UserCenterCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoginSuccess() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4052, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4052, new Class[0], Void.TYPE);
                                return;
                            }
                            // 获取用户信息
                            ShareInfo shareInfo = userCenterService.getUserInfo();
                            // User info is read only at success time, and sendLoginInfo turns it
                            // into the reply.
                            sendLoginInfo(jsMessage.callbackId, shareInfo);
                        }

                        @Override
                        public void onLogout() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4053, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4053, new Class[0], Void.TYPE);
                                return;
                            }
                            // A logout during the request ends it as not logged in.
                            sendNotLogin(jsMessage.callbackId);
                        }

                        @Override
                        public void onRefresh() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4054, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4054, new Class[0], Void.TYPE);
                                return;
                            }
                            // A refresh is answered the same way as a logout, with isLogin false.
                            sendNotLogin(jsMessage.callbackId);
                        }
                    });
        } else {
            // A context that is not an Activity cannot host the login flow here, so the prompt is
            // only toasted and the page is told the user is not logged in.
            ToastUtils.showToastText(context, message);
            sendNotLogin(jsMessage.callbackId);
        }
    }

    // 返回登录成功的状态
    private void sendLoginInfo(String callbackId, ShareInfo shareInfo) {
        if (PatchProxy.isSupport(new Object[]{callbackId, shareInfo}, this, changeQuickRedirect, false, 4050, new Class[]{String.class, ShareInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{callbackId, shareInfo}, this, changeQuickRedirect, false, 4050, new Class[]{String.class, ShareInfo.class}, void.class);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            // The reply fields come from ShareInfo getters: sessionKey from getTitle, userId from
            // getUserId, name from getDesc and profile from getShareUrl.
            data.put("sessionKey", shareInfo.getTitle());
            data.put("userId", shareInfo.getUserId());
            data.put("name", shareInfo.getDesc());
            data.put("profile", shareInfo.getShareUrl());
            data.put("isLogin", true);
            // The callback is inside the try, so if any put throws JSONException the page gets no
            // reply at all.
            jsBridge.invokeJsCallback(callbackId, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 返回未登录的状态
    private void sendNotLogin(String callbackId) {
        if (PatchProxy.isSupport(new Object[]{callbackId}, this, changeQuickRedirect, false, 4051, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{callbackId}, this, changeQuickRedirect, false, 4051, new Class[]{String.class}, void.class);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            // The not-logged-in reply carries only the isLogin flag.
            data.put("isLogin", false);
            jsBridge.invokeJsCallback(callbackId, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
