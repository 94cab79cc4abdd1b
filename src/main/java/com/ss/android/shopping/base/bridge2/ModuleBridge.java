/*
 * Implements CampaignActions on top of WrappedBaseModel by handing each request to another module.
 * Login and the coupon list go to UserCenterService, and page opening goes through h with the
 * "//browser" path. Debug flags come from DebugManager, the new-user dialog setting is read from
 * JSON settings, the detail formatter and update screen come from their own modules, and events go
 * to AppLogProxy. Each override first asks PatchProxy.isSupport whether a patch replaces it; if
 * so, accessDispatch runs with the same arguments and the body is skipped. Apart from what
 * WrappedBaseModel holds, the only field is the static redirect.
 */
package com.ss.android.shopping.base.bridge2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ies.servicemanager.d;
import com.bytedance.router.h;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.mi.usercenter.UserCenterCallback;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.pi.campaign.actions.CampaignActions;
import com.ss.android.huimai.project.DebugManager;
import com.ss.android.shopping.base.BaseApplication;
import com.ss.android.shopping.base.ShoppingBaseService;
import com.ss.android.shopping.base.app.settings.FeatureSwitches;
import com.ss.android.shopping.base.app.settings.SettingsProxy;
import com.ss.android.shopping.base.bridge3.WrappedBaseModel;
import com.evsaria.android.base.model.callback.Callback;
import com.evsaria.android.base.model.detail.DetailFormatter;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.pi.update.service.UpdateModule;
import com.evsaria.android.shell.AppLogProxy;

import org.json.JSONObject;

public class ModuleBridge extends WrappedBaseModel implements CampaignActions {
    /**
     * Shared by all instances and read by every PatchProxy.isSupport call in this class. Together
     * with the number passed alongside it, it decides whether a method body is replaced. The
     * number differs per method, so isSupport and accessDispatch within one method must carry the
     * same one.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Passes the environment to WrappedBaseModel; the debug flag methods later read its context
     * through getAppEnvironment().
     */
    public ModuleBridge(AppEnvironment app) {
        super(app);
    }

    @Override
    public Context getContext() {
        // Returns the application-wide context from BaseApplication, not the context held by the
        // AppEnvironment given to the constructor.
        return PatchProxy.isSupport(new Object[0], this, redirect, false, 3716, new Class[0], Context.class) ? (Context) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3716, new Class[0], Context.class) : BaseApplication.getAppContext();
    }

    @Override
    public void login(final Context context, final Callback callback, final Object extra, final boolean flag) {
        // The boolean goes into the argument array as a Byte, 1 for true and 0 for false, while
        // the type array still lists Boolean.TYPE. The check and the dispatch build these arrays
        // identically.
        if (PatchProxy.isSupport(new Object[]{context, callback, extra, new Byte(flag ? (byte) 1 : (byte) 0)}, this, redirect, false, 3718, new Class[]{Context.class, Callback.class, Object.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, callback, extra, new Byte(flag ? (byte) 1 : (byte) 0)}, this, redirect, false, 3718, new Class[]{Context.class, Callback.class, Object.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // When d.a yields null, the login is not started and callback is never called.
        UserCenterService userCenterService = d.a(UserCenterService.class);
        if (userCenterService != null) {
            // extra and flag are handed on unchanged; only a successful login reaches the caller,
            // because onLogout and onRefresh are left empty.
            userCenterService.loginWithCallback(context, new UserCenterCallback() {
                // Separate from the outer redirect, so the callback's onLoginSuccess can be
                // patched on its own.
                public static ChangeQuickRedirect redirect;

                @Override // com.ss.android.huimai.mi.usercenter.UserCenterCallback
                public void onLoginSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3730, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3730, new Class[0], Void.TYPE);
                        return;
                    }
                    // callback may be null; then a successful login has no follow-up.
                    if (callback != null) {
                        callback.call();
                    }
                }

                @Override // com.ss.android.huimai.mi.usercenter.UserCenterCallback
                public void onLogout() {
                }

                @Override // com.ss.android.huimai.mi.usercenter.UserCenterCallback
                public void onRefresh() {
                }
            }, extra, flag);
        }
    }

    @Override
    public void openUrl(Context context, String title, String url) {
        if (PatchProxy.isSupport(new Object[]{context, title, url}, this, redirect, false, 3719, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, url}, this, redirect, false, 3719, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else if (context != null && !TextUtils.isEmpty(url)) {
            // The steps are: build an h with the context, set the "//browser" path, add the title
            // and url pairs, then call a() with no arguments. FeedBridge.openPage uses the same
            // sequence.
            h route = new h(context);
            route.a("//browser");
            route.a("title", title);
            route.a("url", url);
            route.a();
        }
    }

    @Override
    public void openCouponList(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 3720, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 3720, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        UserCenterService userCenterService = d.a(UserCenterService.class);
        if (userCenterService != null) {
            // Only passes context to openCouponList; this does nothing when d.a yields null.
            userCenterService.openCouponList(context);
        }
    }

    @Override
    public boolean isDebugNewCustomer() {
        // Reads the flag with the AppEnvironment's context rather than getContext(), so the two
        // contexts can differ if the environment holds another one.
        return PatchProxy.isSupport(new Object[0], this, redirect, false, 3721, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3721, new Class[0], Boolean.TYPE)).booleanValue() : DebugManager.getInstance().isDebugNewCustomer(getAppEnvironment().getContext());
    }

    @Override
    public boolean isDebugPopupsDaily() {
        return PatchProxy.isSupport(new Object[0], this, redirect, false, 3722, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3722, new Class[0], Boolean.TYPE)).booleanValue() : DebugManager.getInstance().isDebugPopupsDaily(getAppEnvironment().getContext());
    }

    @Override
    public boolean isDebugPopupsOnce() {
        return PatchProxy.isSupport(new Object[0], this, redirect, false, 3723, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3723, new Class[0], Boolean.TYPE)).booleanValue() : DebugManager.getInstance().isDebugPopupsOnce(getAppEnvironment().getContext());
    }

    @Override
    public String getNewUserDialogSetting() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3724, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3724, new Class[0], String.class);
        }
        // Any missing level gives null: settings of {"zhidian_client_ab":{}} stop at new_user and
        // return null, while {"zhidian_client_ab":{"new_user":{"dialog":"a"}}} return "a". If
        // new_user exists without dialog, optString returns an empty string rather than null, so
        // callers can see two different empty results.
        JSONObject config = SettingsProxy.getSettings().getJsonSetting(FeatureSwitches.huimaiConfigKey, FeatureSwitches.huimaiConfig);
        if (config != null) {
            JSONObject abConfig = config.optJSONObject("zhidian_client_ab");
            if (abConfig != null) {
                JSONObject newUserConfig = abConfig.optJSONObject("new_user");
                if (newUserConfig != null) {
                    return newUserConfig.optString("dialog");
                }
                return null;
            }
            return null;
        }
        return null;
    }

    @Override
    public DetailFormatter getDetailFormatter() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3725, new Class[0], DetailFormatter.class)) {
            return (DetailFormatter) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3725, new Class[0], DetailFormatter.class);
        }
        // Returns null when d.a yields null, so callers must handle a missing formatter.
        DetailModuleApi detailModuleApi = d.a(DetailModuleApi.class);
        if (detailModuleApi != null) {
            return detailModuleApi.getDetailFormatter();
        }
        return null;
    }

    @Override
    public boolean showUpdateActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, 3727, new Class[]{Activity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, redirect, false, 3727, new Class[]{Activity.class}, Boolean.TYPE)).booleanValue();
        }
        // The result is true whether or not an UpdateModule was found and called, so it does not
        // tell the caller that the update screen was shown.
        UpdateModule updateModule = d.a(UpdateModule.class);
        if (updateModule != null) {
            updateModule.showUpdateActivity(activity);
            return true;
        }
        return true;
    }

    @Override
    public void openMainTab(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 3728, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 3728, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Passes context to the ShoppingBaseService singleton without checking it for null.
            ShoppingBaseService.getInstance().openMainTab(context);
        }
    }

    @Override
    public void onResult(String event, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{event, params}, this, redirect, false, 3729, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, params}, this, redirect, false, 3729, new Class[]{String.class, JSONObject.class}, Void.TYPE);
        } else {
            // Forwards event and params to onEventV3 as given, with no null or empty checks here.
            AppLogProxy.getInstance().onEventV3(event, params);
        }
    }
}
