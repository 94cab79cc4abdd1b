/*
 * Implements ChatService. It opens the browser page with a title and url, hands login to
 * UserCenterService, and answers login state, toasts and a device id from inherited state and
 * AppLog. Only openChatPage, login and the login-success callback go through the PatchProxy guard;
 * isLogin, showToast and getAppInfo always run their own bodies.
 */
package com.ss.android.shopping.base.navigation.bridge;

import android.content.Context;

import com.bytedance.ies.servicemanager.d;
import com.bytedance.router.h;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.usercenter.UserCenterCallback;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.common.applog.AppLog;
import com.ss.android.huimai.pi.im.depend.ChatService;
import com.ss.android.shopping.base.bridge3.WrappedBaseModel;
import com.evsaria.android.base.model.callback.Callback;
import com.evsaria.android.base.model.h.AppEnvironment;

/**
 * Implements ChatService by routing to the browser page and to the user-center login flow.
 */
public class NavigationBridge extends WrappedBaseModel implements ChatService {
    // Robust hot-patch hook; calls are redirected to a patch when one is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No fields besides the patch hook; all state comes from the WrappedBaseModel base.
     */
    public NavigationBridge(AppEnvironment appEnvironment) {
        super(appEnvironment);
    }

    /**
     * The parameter order is title then url. Both values are attached under the explicit keys
     * "title" and "url", so the order only has to be right at the call sites.
     */
    @Override
    public void openChatPage(Context context, String title, String url) {
        if (PatchProxy.isSupport(new Object[]{context, title, url}, this, changeQuickRedirect, false, 3816, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, url}, this, changeQuickRedirect, false, 3816, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // A new object is built per call. The steps run in a fixed order: the "//browser" target,
        // then the two keyed extras, then the final no-argument call, which stays last after all
        // values are set.
        h openRouter = new h(context);
        openRouter.a("//browser");
        openRouter.a("title", title);
        openRouter.a("url", url);
        openRouter.a();
    }

    @Override
    public void login(Context context, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, false, 3815, new Class[]{Context.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, false, 3815, new Class[]{Context.class, Callback.class}, Void.TYPE);
            return;
        }
        // The caller's callback is reached only from onLoginSuccess. onLogout and onRefresh are
        // empty, so those events never reach the caller.
        d.a(UserCenterService.class).login(context, new UserCenterCallback() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onLoginSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3817, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3817, new Class[0], Void.TYPE);
                } else if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onRefresh() {
            }
        });
    }

    @Override
    public boolean isLogin() {
        // Delegates to the inherited isLoggedIn with no patch check.
        return isLoggedIn();
    }

    @Override
    public void showToast(int resId) {
        // The toast goes through the inherited baseModel's helper, which takes a string resource
        // id.
        baseModel.getToastHelper().showToast(resId);
    }

    @Override
    public AppInfo getAppInfo() {
        // A new AppInfo is built on each call. getDeviceId calls AppLog.m() every time it is
        // asked, rather than once when the object is created.
        return new AppInfo() {
            @Override
            public String getDeviceId() {
                return AppLog.m();
            }
        };
    }
}
