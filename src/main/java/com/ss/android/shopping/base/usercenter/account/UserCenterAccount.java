/*
 * Serves the user center with three injected services plus a few actions and flags. The WeChat,
 * TouTiao and content-feed services are handed in at construction and kept unchanged. Web pages
 * and the customer-service chat are opened from a caller's context, and events go to AppLogProxy.
 * Three values are read from the JSONObject that SettingsProxy holds under
 * FeatureSwitches.huimaiConfigKey. Each method with more than a return first asks PatchProxy
 * whether quickRedirect covers the call; if it does, accessDispatch runs instead and the method's
 * own body is skipped.
 */
package com.ss.android.shopping.base.usercenter.account;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.toutiao.TouTiaoService;
import com.ss.android.huimai.mi.usercenter.UserCenterProvider;
import com.ss.android.huimai.mi.wechat.WechatService;
import com.ss.android.huimai.pi.im.service.ImService;
import com.ss.android.huimai.pi_content_feed.service.ContentFeedModule;
import com.ss.android.shopping.base.app.settings.FeatureSwitches;
import com.ss.android.shopping.base.app.settings.SettingsProxy;
import com.ss.android.shopping.base.bridge3.WrappedBaseModel;
import com.ss.android.shopping.base.open.OpenUtils;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.shell.AppLogProxy;

import org.json.JSONObject;

public class UserCenterAccount extends WrappedBaseModel implements UserCenterProvider {

    /**
     * Every guarded method checks this through PatchProxy.isSupport before running its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    private WechatService wechatHelper;
    private TouTiaoService toutiaoAccount;
    private ContentFeedModule feedProvider;

    /**
     * The three services are stored as given, null included, and the getters hand back these same
     * references.
     */
    public UserCenterAccount(AppEnvironment appEnvironment, WechatService wechatHelper, TouTiaoService toutiaoAccount, ContentFeedModule feedProvider) {
        super(appEnvironment);
        this.wechatHelper = wechatHelper;
        this.toutiaoAccount = toutiaoAccount;
        this.feedProvider = feedProvider;
    }

    @Override
    public WechatService getWechatService() {
        return wechatHelper;
    }

    @Override
    public void openWebPage(Context context, String title, String url) {
        if (PatchProxy.isSupport(new Object[]{context, title, url}, this, quickRedirect, false, 3897, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, url}, this, quickRedirect, false, 3897, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Opens the URL as a web page under the given title.
        OpenUtils.openWebUrl(context, title, url);
    }

    @Override
    public ContentFeedModule getContentFeedService() {
        return feedProvider;
    }

    @Override
    public void openCustomerService(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 3898, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 3898, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The chat home gets the caller's context as passed, not its application context.
        com.bytedance.ies.sm.d.a(ImService.class).openChatHome(context);
    }

    @Override
    public void onResult(String tag, JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{tag, json}, this, quickRedirect, false, 3899, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, json}, this, quickRedirect, false, 3899, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // The tag and json go to AppLogProxy unchanged, with no null checks made here.
        AppLogProxy.getInstance().onEventV3(tag, json);
    }

    @Override
    public boolean isSessionCheckRequired() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3900, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3900, new Class[0], Boolean.TYPE);
        }
        // The config object is looked up on every call, and a null config makes the answer false.
        JSONObject config = SettingsProxy.getSettings().getValue(FeatureSwitches.huimaiConfigKey, FeatureSwitches.huimaiConfig);
        if (config != null) {
        // A missing key, or a value optBoolean cannot read as a boolean, yields the false passed
        // here.
        return config.optBoolean("cookie_state_verifiy", false);
        }
        return false;
    }

    @Override
    public String getLogoffUrl() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3901, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3901, new Class[0], String.class);
        }
        JSONObject config = SettingsProxy.getSettings().getValue(FeatureSwitches.huimaiConfigKey, FeatureSwitches.huimaiConfig);
        if (config != null) {
            // When logoff_url is missing, optString gives an empty string rather than null, so
            // null is returned only when the config itself is absent.
            return config.optString("logoff_url");
    }
        return null;
    }

    @Override
    public boolean isWechatLoginEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3902, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3902, new Class[0], Boolean.TYPE);
        }
        JSONObject config = SettingsProxy.getSettings().getValue(FeatureSwitches.huimaiConfigKey, FeatureSwitches.huimaiConfig);
        if (config != null) {
            // The one-argument optBoolean yields false for a missing key. So a config without this
            // key disables WeChat login, while no config at all enables it through the true below.
            return config.optBoolean(FeatureSwitches.weixinLoginEnableKey);
        }
        return true;
    }
}
