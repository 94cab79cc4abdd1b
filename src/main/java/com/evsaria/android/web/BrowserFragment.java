/*
 * Hosts a WebView page inside a loading fragment. onActivityCreated reads the URL, cache mode,
 * hardware acceleration, title handling and extra headers from the fragment arguments, configures
 * the view, and wires a JsBridgeManager to the inner BrowserWebViewClient, BrowserChromeClient and
 * a WebBridgeHandler delegate. The first load waits for the web view's first global layout, and
 * both pull-to-refresh and the load layout's retry call reload. The two inner clients feed page
 * events back into the progress bar, the loading and error state, the activity title, fullscreen
 * video and the optional BrowserCallback. Lifecycle callbacks pause, resume and destroy the web
 * view and send pageVisibility events through the delegate.
 */
package com.evsaria.android.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bytedance.common.compat.WebViewCompat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.ScreenUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.layout.FullscreenVideoFrame;
import com.bytedance.ies.web.jsbridge.BridgeWebViewClient;
import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.bytedance.ies.web.jsbridge.JsBridgeUtil;
import com.bytedance.ies.weboffline.WebOffline;
import com.bytedance.ttnet.config.NetworkConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.android.uikit.view.LoadLayout;
import com.evsaria.android.uikit.webview.SSWebView;
import com.evsaria.android.uikit.webview.WebResourceFilter;
import com.evsaria.android.uikit.webview.WebViewConfigurator;
import com.evsaria.android.utils.MetaDataReader;
import com.evsaria.android.utils.log.DebugLog;
import com.evsaria.android.web.config.WebBridgeHandler;
import com.evsaria.android.web.manager.OfflineManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserFragment extends BaseLoadingFragment implements WeakHandler.HandlerCallback {
    /**
     * Passed to each PatchProxy.isSupport check in the outer class's methods; the inner classes
     * and listeners each keep their own quickRedirect.
     */
    public static ChangeQuickRedirect quickRedirect5;

    //region  common
    protected String url;
    /**
     * Created by initWebHelper before the bridge is built; it handles bridge methods, supplies
     * default hosts and the host whitelist, dispatches pageVisibility events, shows geolocation
     * prompts and is released in onDestroy.
     */
    private WebBridgeHandler webDelegate;
    /**
     * Set from the bundle_user_webview_title argument; when true, BrowserChromeClient copies
     * usable page titles to the activity title.
     */
    boolean useWebViewTitle = false;
    /**
     * Never reassigned in this class; onShowCustomView does nothing while it is false.
     */
    private boolean allowCustomView = true;
    /**
     * Set true by doUpdateVisitedHistory; nothing in this class resets it.
     */
    boolean historyUpdated = false;
    /**
     * True from updateProgress until hideProgress, whether or not the bar is actually on screen.
     */
    public boolean progressShowing = false;
    /**
     * The hosting activity, captured in onActivityCreated before initWebHelper runs, so the
     * WebBridgeHandler built there receives a non-stale context.
     */
    Context context;
    protected JsBridgeManager jsBridge;
    /**
     * Optional listener; every use checks it for null first.
     */
    protected BrowserCallback callback;
    /**
     * Only matters while loadNoCache is false, where it selects LOAD_CACHE_ELSE_NETWORK instead of
     * LOAD_DEFAULT.
     */
    private boolean enableAppCache = false;
    /**
     * Takes precedence over enableAppCache: when true the cache mode is LOAD_NO_CACHE whatever
     * enableAppCache says.
     */
    private boolean loadNoCache = false;
    /**
     * Suppresses the pageVisibility true event on the first onResume, so it fires only on returns
     * after a pause.
     */
    private boolean resumedOnce = false;
    /**
     * Parsed from the wap_headers argument; stays null when that argument is absent, empty or not
     * valid JSON.
     */
    private JSONObject wapHeaders;
    /**
     * Read by the global-layout listener at the moment of the first load, so setHeaders still
     * takes effect if called after onActivityCreated but before that layout.
     */
    protected Map<String, String> headers;

    String packageName;

    /**
     * Set by the error callbacks and cleared in onPageStarted; while true, onPageFinished leaves
     * the loading layout visible instead of hiding it.
     */
    protected boolean loadError;

    /**
     * Assigned only in initPullToRefresh.
     */
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Starts false and is changed here only by setUserVisible; checkCanDoRefresh refuses every
     * pull while it is false.
     */
    protected boolean pullRefreshEnabled = false;
    private ProgressBar progressBar;
    /**
     * Found by findWebView in initViews; loadUrl, clearHistory and isActive return quietly when it
     * is null.
     */
    public WebView webView;
    /**
     * Container that receives the page's fullscreen custom view; its exit listener routes back to
     * BrowserChromeClient.onHideCustomView.
     */
    FullscreenVideoFrame fullscreenFrame;
    /**
     * Non-null exactly while a custom view is shown; onShowCustomView refuses a second one and
     * onHideCustomView uses it to decide whether there is anything to tear down.
     */
    View customView;
    /**
     * Saved in onShowCustomView and notified in onHideCustomView once the view has been removed.
     */
    WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * A WeakHandler with this fragment as its callback; here it only delays hideProgressTask.
     */
    Handler handler;
    /**
     * Kept as a field so scheduleHideProgress can remove a pending run before posting it again.
     */
    Runnable hideProgressTask;
    /**
     * Kept so the fullscreen exit listener and onActivityResult reach the same instance that the
     * bridge installed on the web view.
     */
    BrowserChromeClient chromeClient;
    /**
     * Receives page events from BrowserWebViewClient: onLoadStart on each page start,
     * onTitleReceived with the view's title on each page finish, and onLoadError with the WebView
     * error code from onReceivedError; main-frame HTTP errors do not reach it.
     */
    public interface BrowserCallback {

        void onLoadStart();

        void onTitleReceived(String title);

        void onLoadError(int errCode);

    }

    /**
     * The system re-creates fragments through a public no-argument constructor.
     */
    public BrowserFragment() {
    }

    /**
     * Takes effect only if called before onActivityCreated, which is where the suffix is appended
     * to the user agent.
     */
    public void setUserAgentSuffix(String userAgentSuffix) {
        this.userAgentSuffix = userAgentSuffix;
    }

    private String userAgentSuffix;

    /**
     * Lint flags non-default fragment constructors because re-creation goes through the
     * no-argument one, which does not pass isImmersed on.
     */
    @SuppressLint("ValidFragment")
    public BrowserFragment(boolean isImmersed) {
        super(isImmersed);
    }

    /**
     * The layout must contain ss_webview, ss_htmlprogessbar, customview_layout and
     * rotate_header_web_view_frame, which initViews and initPullToRefresh look up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.web_fragment_browser;
    }

    /**
     * These headers go only with the first load triggered after layout; later loadUrl callers pass
     * their own map.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    private void initPullToRefresh() {
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch runs in its
        // place and the body is skipped; the same guard opens most methods in this file.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect5, false, 5119, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect5, false, 5119, new Class[0], Void.TYPE);
            return;
        }

        refreshLayout = getView().findViewById(R.id.rotate_header_web_view_frame);

        // With pull-to-refresh off, the library starts the refresh when the user releases past the
        // threshold, not while still pulling.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            public static ChangeQuickRedirect quickRedirect;

            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (PatchProxy.isSupport(new Object[]{frame, content, header}, this, quickRedirect, false, 5143, new Class[]{PtrFrameLayout.class, View.class, View.class}, Boolean.TYPE)) {
                    return (Boolean)PatchProxy.accessDispatch(new Object[]{frame, content, header}, this, quickRedirect, false, 5143, new Class[]{PtrFrameLayout.class, View.class, View.class}, Boolean.TYPE);
                } else {
                    // A pull starts only when pullRefreshEnabled is true and the PtrDefaultHandler check on
                    // the web view passes.
                    return pullRefreshEnabled && PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
                }
            }

            // The header stays shown until onPageFinished calls refreshComplete after the reload.
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (PatchProxy.isSupport(new Object[]{frame}, this, quickRedirect, false, 5144, new Class[]{PtrFrameLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{frame}, this, quickRedirect, false, 5144, new Class[]{PtrFrameLayout.class}, Void.TYPE);
                } else {
                    webView.reload();
                }
            }
        });
    }


    /**
     * Visibility doubles as the pull-to-refresh switch, so a hidden fragment refuses pulls.
     */
    public void setUserVisible(boolean visible) {
        pullRefreshEnabled = visible;
    }

    /**
     * Public and non-final so a subclass can supply another SSWebView; initViews stores the result
     * as webView.
     */
    public SSWebView findWebView(View container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, quickRedirect5, false, 5120, new Class[]{View.class}, SSWebView.class)) {
            return (SSWebView) PatchProxy.accessDispatch(new Object[]{container}, this, quickRedirect5, false, 5120, new Class[]{View.class}, SSWebView.class);
        }
        return (SSWebView) container.findViewById(R.id.ss_webview);
    }


    /**
     * Returns false here, so updateProgress keeps the bar GONE and hideProgress never acts unless
     * a subclass returns true.
     */
    public boolean shouldShowProgress() {
        return false;
    }

    /**
     * Consulted first by shouldOverrideUrlLoading; returning true claims the URL and skips both
     * the bridge handling in super and the tel: handling.
     */
    public boolean interceptUrlLoading(WebView view, String url) {
        return false;
    }



//endregion

    //region override
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect5, false, 5121, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect5, false, 5121, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);

            // Must come first: everything below uses webView, which initViews looks up.
            initViews();
            hideProgressTask = new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5145, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5145, new Class[0], Void.TYPE);
                    } else {
                        hideProgress();
                    }
                }
            };
            // handleMsg is empty, so this handler is only useful for posting runnables.
            handler = new WeakHandler(this);
            context = getActivity();
            // Defaults when the fragment has no arguments: an empty URL and hardware acceleration
            // left on.
            String url = "";
            boolean noHwAcceleration = false;

            Bundle arguments = getArguments();
            if (arguments != null) {
                noHwAcceleration = arguments.getBoolean("bundle_no_hw_acceleration", false);
                enableAppCache = arguments.getBoolean("bundle_enable_app_cache", false);
                loadNoCache = arguments.getBoolean("bundle_load_no_cache", false);
                url = arguments.getString("bundle_url");
                // A missing bundle_url becomes an empty string, and loadUrl then appends no
                // eventArgs because it checks for an empty URL.
                if (url == null) {
                    url = "";
                }

                packageName = arguments.getString("bundle_package_name");
                useWebViewTitle = arguments.getBoolean("bundle_user_webview_title", false);
                try {
                    String headerStr = arguments.getString("wap_headers");
                    if (!StringUtils.isEmpty(headerStr)) {
                        wapHeaders = new JSONObject(headerStr);
                    }
                } catch (JSONException e) {
                    // malformed headers are ignored
                }
            }

            // CookieManager is a process-wide singleton, so this accepts cookies for every WebView
            // in the app, not only this one.
            CookieManager.getInstance().setAcceptCookie(true);
            WebViewConfigurator.with(getActivity())
                    //支持原生效果
                    .setHardwareAccelerated(!noHwAcceleration)
                    .apply(webView);

            WebSettings settings = webView.getSettings();
            // Cache mode examples: loadNoCache true with enableAppCache true gives LOAD_NO_CACHE;
            // false and true gives LOAD_CACHE_ELSE_NETWORK; false and false gives LOAD_DEFAULT.
            if (loadNoCache) {
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            } else {
                settings.setCacheMode(enableAppCache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
            }
            // For a suffix Foo, the default user agent gains a space and then Foo at its end; a
            // null or empty suffix leaves it unchanged.
            if (!TextUtils.isEmpty(userAgentSuffix)){
                settings.setUserAgentString(settings.getUserAgentString() + " " + userAgentSuffix);
            }

            // images are unblocked once the page has finished loading
            settings.setBlockNetworkImage(true);

            // This local application context shadows the field, which keeps the activity.
            Context context = getActivity().getApplicationContext();
            // WebView content debugging is a static, process-wide switch; it is turned on only
            // when the channel metadata equals local_test.
            if (getUmengChannel(context) != null) {
                String channel = getUmengChannel(context);
                if (channel.equals("local_test")) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }
            // Must run before the bridge is built, because the builder uses webDelegate as method
            // handler and reads its default hosts.
            initWebHelper();
            chromeClient = new BrowserFragment.BrowserChromeClient();
            // The bridge installs both clients on the web view; the namespace falls back to a
            // fixed default when jsNamespace is empty.
            jsBridge = JsBridgeManager.create(webView).setNamespace(TextUtils.isEmpty(jsNamespace) ? "bytedance" : jsNamespace).setWebViewClient(new BrowserFragment.BrowserWebViewClient()).setWebChromeClient(chromeClient).
                    setMethodHandler(webDelegate).setBridgeMethods(webDelegate.getDefaultHosts());

            // Links the delegate and the bridge both ways, then gives the bridge the delegate's
            // host whitelist.
            webDelegate.setBridge(jsBridge);
            jsBridge.setHostWhitelist(webDelegate.getHostWhitelist());

            // The URL is copied into a final local because the anonymous listener can only capture
            // effectively final variables, and the local url was reassigned above.
            this.url = url;
            final String initialUrl = url;
            // The first load waits for the web view's first global layout; the listener removes
            // itself so later layouts do not load again.
            webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect quickRedirect;

                public void onGlobalLayout() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5146, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5146, new Class[0], Void.TYPE);
                    } else {
                        // withParams true lets loadUrl append eventArgs, and isUrlChange false
                        // keeps the back history.
                        loadUrl(initialUrl, false, headers, true);
                        webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

            // Both refresh paths end in webView.reload, so they are set up only after the web view
            // and its clients exist.
            this.initPullToRefresh();
            initRefreshLayout();
        }
    }

    //region common
    private void initRefreshLayout() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect5, false, 5122, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect5, false, 5122, new Class[0], Void.TYPE);
            return;
        }

        // The loading layout stays up until onPageFinished hides it on a load without error; its
        // retry reloads the page.
        setLoadingVisible(true);
        getLoadLayout().setOnRefreshListener(new LoadLayout.OnRefreshListener() {
            public static ChangeQuickRedirect quickRedirect;

            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5147, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5147, new Class[0], Void.TYPE);
                    return;
                }
                // The reload passes through onPageStarted again, which clears loadError, so a
                // successful retry can hide the loading layout.
                webView.reload();
            }
        });
    }

    /**
     * Reads views from getView(), so it can only run once the view exists; onActivityCreated calls
     * it before any use of webView.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect5, false, 5123, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect5, false, 5123, new Class[0], Void.TYPE);
            return;
        }

        progressBar = getView().findViewById(R.id.ss_htmlprogessbar);
        webView = findWebView(getView());
        // Scrollbars are drawn over the content without taking layout space.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        fullscreenFrame = getView().findViewById(R.id.customview_layout);
        // Leaving fullscreen from the frame goes through the same onHideCustomView the page would
        // trigger; the null check covers an exit before chromeClient is created.
        fullscreenFrame.setListener(new FullscreenVideoFrame.Listener() {
            public static ChangeQuickRedirect quickRedirect;

            public void onExitFullscreen() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5148, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5148, new Class[0], Void.TYPE);
                } else {
                    if (chromeClient != null) {
                        chromeClient.onHideCustomView();
                    }
                }
            }
        });
    }

    /**
     * Creates the delegate only once. A subclass can supply one through createBridgeHandler; a
     * null result falls back to a default WebBridgeHandler.
     */
    public void initWebHelper() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect5, false, 5124, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect5, false, 5124, new Class[0], Void.TYPE);
            return;
        }

        if (webDelegate == null) {
            webDelegate = createBridgeHandler();
            if (webDelegate==null){
                webDelegate = new WebBridgeHandler(context);
            }
        }
    }


    /**
     * Runs from initWebHelper after context is set, so an override can build its handler on the
     * activity.
     */
    public WebBridgeHandler createBridgeHandler() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect5, false, 5125, new Class[0], WebBridgeHandler.class)) {
            return (WebBridgeHandler)PatchProxy.accessDispatch(new Object[0], this, quickRedirect5, false, 5125, new Class[0], WebBridgeHandler.class);
        } else {
            return new WebBridgeHandler(context);
        }
    }


    /**
     * Reads meta_umeng_channel through MetaDataReader, with an empty default.
     */
    private String getUmengChannel(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, quickRedirect5, false, 5126, new Class[]{Context.class}, String.class) ? (String)PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect5, false, 5126, new Class[]{Context.class}, String.class) : MetaDataReader.from(context).getString("meta_umeng_channel", "");
    }

    /**
     * Not assigned in this class; when empty, onActivityCreated falls back to a default bridge
     * namespace.
     */
    private String jsNamespace;



    /**
     * With withParams true and non-null page params, their JSON is appended raw as eventArgs: page
     * becomes page?eventArgs={"a":1}, while page?x=1 becomes page?x=1&eventArgs={"a":1}.
     */
    public void loadUrl(String url, boolean isUrlChange, Map<String, String> headers, boolean withParams) {
        if (PatchProxy.isSupport(new Object[]{url, new Byte(isUrlChange ? (byte) 1 : (byte) 0), headers, new Byte(withParams ? (byte) 1 : (byte) 0)}, this, quickRedirect5, false, 5128, new Class[]{String.class, Boolean.TYPE, Map.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Byte(isUrlChange ? (byte) 1 : (byte) 0), headers, new Byte(withParams ? (byte) 1 : (byte) 0)}, this, quickRedirect5, false, 5128, new Class[]{String.class, Boolean.TYPE, Map.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Calls before initViews are ignored.
        if (webView == null) {
            return;
        }

        String sourceUrl = url;
        if (withParams) {
            JSONObject params = getPageParams();
            if (params != null && !TextUtils.isEmpty(sourceUrl)) {
                if (url.contains("?")) {
                    sourceUrl = sourceUrl + "&eventArgs=";
                    sourceUrl += params.toString();
                } else {
                    sourceUrl = sourceUrl + "?eventArgs=";
                    sourceUrl += params.toString();
                }
            }
        }

        // Each URL passes through NetworkConfig.filterUrl, and JsBridgeUtil.loadUrl then issues it
        // with the given headers.
        String realUrl = NetworkConfig.getInstance(getActivity()).filterUrl(sourceUrl);
        JsBridgeUtil.loadUrl(webView, realUrl, headers);

        // WebView.clearHistory keeps the current entry, so clearing only after a 1000 ms delay
        // aims to leave the new page, not the old one, as that entry, with nothing to go back to.
        if (isUrlChange) {
            webView.postDelayed(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5149, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5149, new Class[0], Void.TYPE);
                    } else {
                        clearHistory();
                    }
                }
            }, 1000L);
        }

    }

    public void clearHistory() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect5, false, 5129, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect5, false, 5129, new Class[0], Void.TYPE);
        } else {
            if (webView != null) {
                webView.clearHistory();
            }
        }
    }

    /**
     * Forwards every result to chromeClient.onFileChooserResult so a file chooser started from the
     * page can get its result; the null check covers results arriving before onActivityCreated.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, quickRedirect5, false, 5130, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, quickRedirect5, false, 5130, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        if (chromeClient != null) {
            chromeClient.onFileChooserResult(requestCode, resultCode, data);
        }

    }

    /**
     * Sequence example: first resume sends nothing, pause sends visible false, the next resume
     * sends visible true; the white background is reset on every resume.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect5, false, 5131, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect5, false, 5131, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            WebViewCompat.resume(webView);
            resetBackground();
            if (resumedOnce) {
                dispatchPageVisibility(true);
            }

            resumedOnce = true;
        }
    }

    /**
     * The page is paused through both WebViewCompat and WebViewUtils, and visible false is sent on
     * every pause, including the first.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect5, false, 5132, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect5, false, 5132, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            WebViewCompat.pause(webView);
            WebViewUtils.pauseWebView(getActivity(), this.webView);
            dispatchPageVisibility(false);
        }
    }

    /**
     * Sends a pageVisibility event with a visible flag; with no delegate nothing is sent, and any
     * exception from building or dispatching is printed and swallowed.
     */
    private void dispatchPageVisibility(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, quickRedirect5, false, 5133, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, quickRedirect5, false, 5133, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            JSONObject params;
            try {
                params = new JSONObject();
                if (webDelegate != null) {
                    params.put("visible", visible);
                    webDelegate.dispatchEvent("pageVisibility", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect5, false, 5134, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect5, false, 5134, new Class[0], Void.TYPE);
        } else {
            super.onStop();
        }
    }

    /**
     * The delegate is released before the web view is destroyed, both after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect5, false, 5135, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect5, false, 5135, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            if (webDelegate != null) {
                webDelegate.release();
            }

            WebViewUtils.destroyWebView(webView);
        }
    }


    /**
     * Empty, so any message sent to handler is dropped.
     */
    @Override
    public void handleMsg(Message msg) {
    }

    /**
     * Hook called by onPageStarted after callback has been notified and loadError cleared.
     */
    public void onPageLoadStart() {
    }


    /**
     * Forces a white web view background; onResume calls it each time.
     */
    public void resetBackground() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect5, false, 5137, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect5, false, 5137, new Class[0], Void.TYPE);
        } else {
            webView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Marks progress as showing even when progressBar is missing; with shouldShowProgress false
     * the bar is kept GONE while its value still updates.
     */
    public void updateProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, quickRedirect5, false, 5138, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progress}, this, quickRedirect5, false, 5138, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            progressShowing = true;
            if (progressBar == null) {
                return;
            }

            progressBar.setProgress(progress);

            if (!shouldShowProgress()) {
                progressBar.setVisibility(View.GONE);
            } else if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears progressShowing in every case, but hides the bar only when it is visible and
     * shouldShowProgress is true.
     */
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect5, false, 5139, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect5, false, 5139, new Class[0], Void.TYPE);
        } else {
            progressShowing = false;
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE && shouldShowProgress()) {
                    progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each call cancels a pending hide and reposts it 500 ms out; for example, progress 100 at 0
     * ms and an error at 300 ms give a single hide at 800 ms.
     */
    public void scheduleHideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect5, false, 5140, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect5, false, 5140, new Class[0], Void.TYPE);
        } else {
            handler.removeCallbacks(hideProgressTask);
            handler.postDelayed(hideProgressTask, 500L);
        }
    }

    /**
     * If the web view has back history, it navigates one step back and returns true; otherwise it
     * returns false and does nothing.
     */
    public boolean isActive() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect5, false, 5141, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, quickRedirect5, false, 5141, new Class[0], Boolean.TYPE);
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    public void setCallback(BrowserCallback callback) {
        this.callback = callback;
    }

    /**
     * Calls into the BridgeWebViewClient base in each callback and adds offline resource serving,
     * error tracking, loading and refresh updates, and tel: dialing.
     */
    class BrowserWebViewClient extends BridgeWebViewClient {
        public static ChangeQuickRedirect quickRedirect;

        BrowserWebViewClient() {
        }

        /**
         * Logs only while Logger.debug() is on, and skips URLs that WebResourceFilter reports as
         * filtered.
         */
        public void onLoadResource(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, quickRedirect, false, 5158, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url}, this, quickRedirect, false, 5158, new Class[]{WebView.class, String.class}, Void.TYPE);
            } else {
                if (Logger.debug() && !WebResourceFilter.isFiltered(url)) {
                    Logger.d("BrowserFragment", "onLoadResource " + url);
                }

            }
        }

        /**
         * This overload only logs and defers to super; the platform's default of it calls the
         * String overload, so the offline lookup is reached through super unless
         * BridgeWebViewClient changes that.
         */
        @Nullable
        @RequiresApi(
                api = Build.VERSION_CODES.LOLLIPOP
        )
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (PatchProxy.isSupport(new Object[]{view, request}, this, quickRedirect, false, 5157, new Class[]{WebView.class, WebResourceRequest.class}, WebResourceResponse.class)) {
                return (WebResourceResponse)PatchProxy.accessDispatch(new Object[]{view, request}, this, quickRedirect, false, 5157, new Class[]{WebView.class, WebResourceRequest.class}, WebResourceResponse.class);
            } else {
                DebugLog.logInfo("BrowserFragment", "onReceived--shouldInterceptRequest--"+request.getUrl());
                return super.shouldInterceptRequest(view, request);
            }

        }

        /**
         * Serves the offline package's response when WebOffline has one for the URL; with no
         * WebOffline or no match, super decides.
         */
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, quickRedirect, false, 5159, new Class[]{WebView.class, String.class}, WebResourceResponse.class)) {
                return (WebResourceResponse)PatchProxy.accessDispatch(new Object[]{view, url}, this, quickRedirect, false, 5159, new Class[]{WebView.class, String.class}, WebResourceResponse.class);
            } else {
                WebOffline webOffline = OfflineManager.getInstance().getWebOffline();
                if (webOffline != null) {
                    WebResourceResponse response = webOffline.interceptRequest(url);
                    if (response != null) {
                        return response;
                    }
                }

                return super.shouldInterceptRequest(view, url);
            }
        }

        /**
         * Only main-frame HTTP errors mark the page as failed; errors on subresources such as
         * images are ignored, and callback and the progress hide are not touched here.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (PatchProxy.isSupport(new Object[]{view, request, errorResponse}, this, quickRedirect, false, 5161, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, request, errorResponse}, this, quickRedirect, false, 5161, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE);
            } else {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame()) {
                    showLoadError();
                    loadError = true;
                }

            }
        }

        /**
         * Shows the error view, schedules the progress hide, reports errorCode to callback, and
         * sets loadError so onPageFinished keeps the loading layout.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (PatchProxy.isSupport(new Object[]{view, errorCode, description, failingUrl}, this, quickRedirect, false, 5160, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, errorCode, description, failingUrl}, this, quickRedirect, false, 5160, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showLoadError();
                scheduleHideProgress();
                if (callback != null) {
                    callback.onLoadError(errorCode);
                }

                loadError = true;
            }
        }

        /**
         * Marks that navigation history changed after letting super record the visit.
         */
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (PatchProxy.isSupport(new Object[]{view, url, new Byte(isReload ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 5162, new Class[]{WebView.class, String.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url, new Byte(isReload ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 5162, new Class[]{WebView.class, String.class, Boolean.TYPE}, Void.TYPE);
            } else {
                if (Logger.debug()) {
                    Logger.v("BrowserFragment", "doUpdateVisitedHistory " + view.getUrl() + " " + url + " " + isReload);
                }

                super.doUpdateVisitedHistory(view, url, isReload);
                BrowserFragment.this.historyUpdated = true;
            }
        }

        /**
         * Images were blocked in onActivityCreated so the page renders first; they are unblocked
         * here, then the loading layout is hidden unless the load failed, the title is reported
         * and any pull refresh is ended.
         */
        public void onPageFinished(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, quickRedirect, false, 5163, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url}, this, quickRedirect, false, 5163, new Class[]{WebView.class, String.class}, Void.TYPE);
            } else {
                view.getSettings().setBlockNetworkImage(false);
                if (!BrowserFragment.this.loadError) {
                    BrowserFragment.this.setLoadingVisible(false);
                }

                if (Logger.debug()) {
                    Logger.v("BrowserFragment", "onPageFinished " + url);
                }

                if (callback != null) {
                    callback.onTitleReceived(view.getTitle());
                }

                // refreshLayout is assigned in initPullToRefresh. A page finishing before
                // that point would throw here.
                refreshLayout.refreshComplete();
                super.onPageFinished(view, url);
            }
        }

        /**
         * Clearing loadError at each start lets a reload after an error hide the loading layout
         * when it finishes.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, quickRedirect, false, 5164, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, quickRedirect, false, 5164, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
            } else {
                super.onPageStarted(view, url, favicon);
                if (Logger.debug()) {
                    Logger.v("BrowserFragment", "onPageStarted " + url);
                }

                if (callback != null) {
                    callback.onLoadStart();
                }

                loadError = false;
                BrowserFragment.this.onPageLoadStart();
            }
        }

        /**
         * Order of handling: the fragment hook, then super from the bridge, then tel: links;
         * returning false lets the web view load the URL itself.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, quickRedirect, false, 5165, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[]{view, url}, this, quickRedirect, false, 5165, new Class[]{WebView.class, String.class}, Boolean.TYPE);
            } else {
                boolean result = BrowserFragment.this.interceptUrlLoading(view, url);
                if (!result) {
                    result = super.shouldOverrideUrlLoading(view, url);
                    DebugLog.logInfo("BrowserFragment", "onReceived--shouldOverrideUrlLoading--"+url);

                    // A tel: link opens the dialer with the number and counts as handled; if
                    // starting the activity throws, the exception is printed and the web view gets
                    // the URL instead.
                    if (!result && url.startsWith("tel:")) {
                        try {
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                            startActivity(intent);
                            result = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return result;
            }
        }

    }

    /**
     * Built on this fragment through FragmentWebChromeClient; it drives progress, titles,
     * fullscreen custom views, console logging and geolocation prompts.
     */
    class BrowserChromeClient extends FragmentWebChromeClient {
        public static ChangeQuickRedirect quickRedirect;

        BrowserChromeClient() {
            super(BrowserFragment.this);
        }

        /**
         * Every change updates the bar; reaching 100 schedules a hide 500 ms later instead of
         * hiding at once, and later updates do not cancel that hide.
         */
        public void onProgressChanged(WebView view, int newProgress) {
            if (PatchProxy.isSupport(new Object[]{view, newProgress}, this, quickRedirect, false, 5150, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, newProgress}, this, quickRedirect, false, 5150, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
            } else {
                BrowserFragment.this.updateProgress(newProgress);
                if (newProgress >= 100) {
                    BrowserFragment.this.scheduleHideProgress();
                }

            }
        }

        /**
         * A title reaches the activity only when useWebViewTitle is on, the activity exists, and
         * the title is non-empty and not about:blank, so a blank page keeps the previous title.
         */
        public void onReceivedTitle(WebView view, String title) {
            if (PatchProxy.isSupport(new Object[]{view, title}, this, quickRedirect, false, 5151, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, title}, this, quickRedirect, false, 5151, new Class[]{WebView.class, String.class}, Void.TYPE);
            } else {
                super.onReceivedTitle(view, title);
                if (BrowserFragment.this.useWebViewTitle) {
                    if (BrowserFragment.this.getActivity() != null && !StringUtils.isEmpty(title) && !TextUtils.equals(title, "about:blank")) {
                        BrowserFragment.this.getActivity().setTitle(title);
                    }

                }
            }
        }

        /**
         * While one custom view is shown, a second request is refused at once by telling its
         * callback it is hidden; otherwise the view goes into the frame and the activity becomes
         * fullscreen.
         */
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (PatchProxy.isSupport(new Object[]{view, callback}, this, quickRedirect, false, 5152, new Class[]{View.class, WebChromeClient.CustomViewCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, callback}, this, quickRedirect, false, 5152, new Class[]{View.class, WebChromeClient.CustomViewCallback.class}, Void.TYPE);
            } else if (BrowserFragment.this.allowCustomView) {
                if (BrowserFragment.this.customView != null) {
                    callback.onCustomViewHidden();
                } else {
                    FragmentActivity activity = BrowserFragment.this.getActivity();
                    BrowserFragment.this.customViewCallback = callback;
                    fullscreenFrame.addView(view);
                    BrowserFragment.this.customView = view;
                    ScreenUtils.setFullScreen(activity, true);
                    fullscreenFrame.setVisibility(View.VISIBLE);
                    fullscreenFrame.requestFocus();
                }
            }
        }

        /**
         * Tears down in reverse order of setup and notifies the saved callback last; with no view
         * showing, it only drops the saved callback.
         */
        public void onHideCustomView() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5153, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5153, new Class[0], Void.TYPE);
            } else if (BrowserFragment.this.customView == null) {
                BrowserFragment.this.customViewCallback = null;
            } else {
                fullscreenFrame.setVisibility(View.GONE);
                fullscreenFrame.removeView(BrowserFragment.this.customView);
                ScreenUtils.setFullScreen(BrowserFragment.this.getActivity(), false);
                BrowserFragment.this.customView = null;
                BrowserFragment.this.customViewCallback.onCustomViewHidden();
            }
        }

        /**
         * Logs console output only while Logger.debug() is on, with the message and line but not
         * sourceId.
         */
        public void onConsoleMessage(String message, int lineNumber, String sourceId) {
            if (PatchProxy.isSupport(new Object[]{message, lineNumber, sourceId}, this, quickRedirect, false, 5154, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message, lineNumber, sourceId}, this, quickRedirect, false, 5154, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
            } else {
                if (Logger.debug()) {
                    Logger.d("BrowserFragment", message + " -- line " + lineNumber);
                }

            }
        }

        /**
         * Hands the prompt to the delegate's dialog; exceptions from it are logged, not rethrown.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (PatchProxy.isSupport(new Object[]{origin, callback}, this, quickRedirect, false, 5155, new Class[]{String.class, GeolocationPermissions.Callback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{origin, callback}, this, quickRedirect, false, 5155, new Class[]{String.class, GeolocationPermissions.Callback.class}, Void.TYPE);
                return;
            }
            if (webDelegate != null) {
                try {
                    webDelegate.showGeoPermissionDialog(origin, callback);
                } catch (Exception e) {
                    DebugLog.logThrowable("BrowserFragment", e);
                }
            }
        }

        /**
         * Asks the delegate to dismiss its geolocation dialog when the prompt is withdrawn.
         */
        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, 5156, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, 5156, new Class[]{}, Void.TYPE);
                return;
            }
            if (webDelegate != null) {
                webDelegate.dismissGeoDialog();
            }
        }
    }
}
