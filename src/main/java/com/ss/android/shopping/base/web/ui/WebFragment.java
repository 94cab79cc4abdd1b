/*
 * Embeds web pages with a toolbar, app-specific headers and URL routing. The constructor sets a
 * user-agent suffix and version headers, and loadUrl adds per-URL token headers.
 * interceptUrlLoading diverts payment, app-scheme and debug .apk links away from the WebView.
 * Title, pull, activity and toolbar flags are saved into the fragment's arguments on save and
 * destroy, then read back in onActivityCreated. Resume and pause toggle an isActive field so the
 * shared dispatcher learns when the page is visible again; it is unregistered on destroy.
 */
package com.ss.android.shopping.base.web.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.ss.android.account.token.AuthTokenUtil;
import com.ss.android.huimai.mi.wechat.WechatService;
import com.ss.android.shopping.base.push.PushRouter;
import com.ss.android.shopping.base.web.WebEventDispatcher;
import com.ss.android.shopping.base.web.bridge.AllowedMethodsBridge;
import com.ss.android.shopping.base.web.lifecycle.PageLifecycle;
import com.evsaria.android.base.model.i.FragmentHost;
import com.evsaria.android.shell.app.AppConfig;
import com.evsaria.android.uikit.toast.ToastUtils;
import com.evsaria.android.uikit.view.ToolBar;
import com.evsaria.android.utils.constants.ConstantsHM;
import com.evsaria.android.web.BrowserFragment;
import com.evsaria.android.web.config.WebBridgeHandler;

import java.util.HashMap;
import java.util.Map;

public class WebFragment extends BrowserFragment implements PageLifecycle, FragmentHost {

    /**
     * Shared singleton; set to null in onDestroy right after the bridge is unregistered.
     */
    private WebEventDispatcher webController = WebEventDispatcher.getInstance();
    /**
     * Tracks resume and pause only; isActive() below returns the base class's value, not this
     * field.
     */
    private boolean isActive = true;
    private String title;
    private boolean showToolbar = true;
    private boolean showBackButton = false;

    public void setUseToolBar(boolean showToolbar) {
        this.showToolbar = showToolbar;
    }

    @Override
    public boolean isUseToolBar() {
        return showToolbar;
    }

    @SuppressLint("ValidFragment")
    public WebFragment(String title) {
        super(true);
        this.title = title;
        initUserAgentAndHeaders();
    }

    public WebFragment() {
        this(null);
    }

    /**
     * @return void
     * @brief 设置 UA 后缀与版本请求头
     */
    private void initUserAgentAndHeaders() {

        AppConfig config = AppConfig.getCurrentInstance();
        String appVersion = config.c();
        int appVersionCode = config.f();


        // The suffix joins the two config values with a slash, and the same two values are sent as
        // the version_code and version_name headers.
        String ua = appVersion + "/" + appVersionCode;
        setUserAgentSuffix(ua);
        Map<String, String> headers = new HashMap<>();
        headers.put("version_code", appVersionCode + "");
        headers.put("version_name", appVersion);
        setHeaders(headers);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restoreArguments fills title only if the constructor left it empty; restoreState then
        // overwrites title and the flags whenever saved state exists, so saved values win.
        restoreArguments();
        restoreState();
        initViews();
    }

    @Override
    public void loadUrl(String url, boolean force, Map<String, String> headers, boolean saveHistory) {
        // Pages on the tenpay host get only a fixed Referer header and no token headers, and are
        // never saved to history whatever saveHistory says.
        if (url.startsWith("https://wx.tenpay.com")) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put("Referer", "https://shop.example");
            super.loadUrl(url, force, headers, false);
            return;
        }
        // Token headers are merged into the caller's map when one is given, so that map is
        // modified; a null map is replaced by a new one.
        Map<String, String> extraHeads = AuthTokenUtil.getTokenHeaders(url);
        if (extraHeads != null) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.putAll(extraHeads);
        }
        super.loadUrl(url, force, headers, saveHistory);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
    }

    @Override
    public boolean interceptUrlLoading(WebView webView, String url) {
        // Returning true means the URL was handled here and the WebView does not load it; false
        // lets it load normally.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("weixin://wap/pay?")) {
            WechatService iWechatService = ServiceFactory.create(WechatService.class);
            // The pay scheme is always consumed: with no service or no pay support only a toast is
            // shown, otherwise an ACTION_VIEW intent hands the URL to another app.
            if (iWechatService == null || !iWechatService.isSupportPay()) {
                ToastUtils.showToastText(getActivity(), "没有安装微信");
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
            return true;
        }

        if (url.startsWith("https://wx.tenpay.com")) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", "https://shop.example");
            // The tenpay URL is loaded through webView.loadUrl so the same fixed Referer is
            // attached as in loadUrl above.
            webView.loadUrl(url, headers);
            return true;
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // App-scheme links go to the push router and need a live activity; with none, control
            // falls through to tryInstallApk, which returns false for a null context.
            if (url.startsWith("snssdk1331") || url.startsWith("zhidian1331")) {
                PushRouter.handlePushUrl(activity, url);
                return true;
            }
        }

        return tryInstallApk(activity, url);
    }

    private boolean tryInstallApk(Context context, String url) {
        // Only debug builds open .apk links, through an ACTION_VIEW intent; in other builds each
        // remaining URL is left to the WebView.
        if (context == null || !ConstantsHM.DEBUG) {
            return false;
        }

        if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        }

        return false;
    }


    private void initViews() {
        ToolBar toolBar = getToolBar();

        if (toolBar != null) {

            if (!TextUtils.isEmpty(title)) {
                toolBar.setTitle(title);
            }

            if (!showBackButton) {
                toolBar.setBackVisibility(View.GONE);
            }
            toolBar.setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is finished only when the base class's isActive() reports
                    // false; when it is true the click does nothing here.
                    if (!isActive()) {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    public WebBridgeHandler createBridgeHandler() {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            allowedMethodsBridge = new AllowedMethodsBridge(activity);
            return allowedMethodsBridge;
        }

        return null;
    }


    @Override
    public boolean isActive() {
        return super.isActive();
    }

    private AllowedMethodsBridge allowedMethodsBridge;

    @Override
    public void resume() {
        // This page-lifecycle resume only asks the dispatcher to scroll the page to the top
        // through the JS bridge.
        webController.onScrollToTop(jsBridge);
    }

    public void setBackButtonVisible(boolean visible) {
        this.showBackButton = visible;
        ToolBar toolBar = getToolBar();
        if (toolBar != null) {
            toolBar.setBackVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void updateTitle(String title) {
        this.title = title;
        ToolBar toolBar = getToolBar();
        if (toolBar != null) {
            toolBar.setTitle(title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isActive is false only after onPause or when restored as false, so onVisible fires on a
        // return to the page and not on the first resume.
        if (!isActive) {
            webController.onVisible(jsBridge);
        }
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // State is saved again so the arguments hold the latest values before the dispatcher is
        // unregistered and dropped.
        saveState();
        webController.unregister(jsBridge);
        webController = null;
    }

    // 保存状态
    private void saveState() {
        // 保存标题
        getSavedBundle().putString("title", this.title);
        // 保存下拉开关状态
        getSavedBundle().putBoolean("bundle_pull", this.pullRefreshEnabled);
        // 保存是否活跃的状态
        getSavedBundle().putBoolean("bundle_visible", this.isActive);
        // 保存是否显示toolbar
        getSavedBundle().putBoolean("show_toolbar", this.showToolbar);
        // Copies the saved bundle into the arguments, where restoreState reads it back through
        // getSavedStateFromArguments.
        saveStateToArguments();
    }

    //恢复数据
    private void restoreArguments() {
        Bundle data = getArguments();
        if (data != null && TextUtils.isEmpty(this.title)) {
            this.title = data.getString("title");
        }
    }

    // 恢复状态
    private void restoreState() {
        Bundle data = getSavedStateFromArguments();
        if (data != null) {
            this.title = data.getString("title");
            this.pullRefreshEnabled = data.getBoolean("bundle_pull");
            // A missing bundle_visible key reads as false, so isActive then starts false, while
            // show_toolbar defaults to true.
            this.isActive = data.getBoolean("bundle_visible");
            this.showToolbar = data.getBoolean("show_toolbar", true);
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
