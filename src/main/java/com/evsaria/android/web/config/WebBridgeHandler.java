/*
 * Answers a page's config bridge calls with a per-client include list, and manages one bridge's
 * plugins, events and geolocation prompt. The four-argument a stores the callback and runs
 * respondOrFetch. respondOrFetch replies at once with code 0 or 1, or records pendingKey and
 * pendingRequest when JsConfigManager must load first. Each handler is a ConfigListener and is
 * passed to instances.a, so a finished load reaches handlePendingConfig on every handler in
 * instances; it replies only on a matching key and host. setBridge enables plugins, events and
 * bridge-url checks, and release undoes the registrations.
 */
package com.evsaria.android.web.config;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.bytedance.ies.web.jsbridge.e;
import com.bytedance.ies.web.jsbridge.f;
import com.bytedance.ies.web.jsbridge.JsMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.base.BaseAlertDialog;
import com.evsaria.android.utils.constants.ConstantsHM;
import com.evsaria.android.web.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class WebBridgeHandler implements WeakHandler.IHandler, f, JsConfigManager.ConfigListener {

    private static final String TAG = "a";

    /**
     * Consulted by every PatchProxy.isSupport guard in this class, including the one in the dialog
     * listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all handlers; onConfigLoaded walks it, and release passes this handler to
     * instances.b.
     */
    protected static com.bytedance.common.utility.collection.c<WebBridgeHandler> instances = new com.bytedance.common.utility.collection.c<>();
    protected WeakReference<Context> contextRef;
    protected JsBridgeManager bridge;
    /**
     * Replaced on every four-argument a call, so later replies, a deferred one included, go to the
     * most recent callback.
     */
    protected e callback;
    protected Handler handler;

    protected JsConfigManager configManager;
    /**
     * The config last replied with; respondOrFetch and handlePendingConfig both write it.
     */
    private ResourceConfig cachedConfig = null;
    /**
     * Only one request can wait at a time; a new config call clears any earlier pending one
     * without answering it.
     */
    private JsMessage pendingRequest;
    private String pendingKey;


    protected List<String> defaultHosts; // 默认白名单
    private List<String> hostWhitelist = new ArrayList<>();
    /**
     * Held weakly; at most one geolocation dialog is kept showing by this handler.
     */
    protected WeakReference<AlertDialog> geoDialog;

    /**
     * With a null context no JsConfigManager is obtained, and config calls then reply code 0.
     */
    public WebBridgeHandler(Context context) {
        contextRef = new WeakReference<>(context);
        // Critical, keep callbacks in UI thread
        handler = new WeakHandler(Looper.getMainLooper(), this);
        if (context != null) {
            configManager = JsConfigManager.getInstance(context);
            configManager.addListener(this);
        }
        instances.a(this);
        // Inject default host white list
        setHostWhitelist(hostWhitelist);
    }

    /**
     * Every live handler is itself a listener, so one load calls this once per handler, and each
     * call fans out to all of instances. handlePendingConfig clears pendingKey on its first match,
     * so repeated calls for the same key do nothing more.
     */
    @Override
    public void onConfigLoaded(String key, ResourceConfig config, String partnerDomain) {
        if (PatchProxy.isSupport(new Object[]{key, config, partnerDomain}, this, changeQuickRedirect, false, 5187, new Class[]{String.class, ResourceConfig.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, config, partnerDomain}, this, changeQuickRedirect, false, 5187, new Class[]{String.class, ResourceConfig.class, String.class}, Void.TYPE);
            return;
        }

        if (Logger.debug()) {
            Logger.d(TAG, "onJsConfigLoaded " + key);
        }

        // Null entries in instances are skipped.
        Iterator<WebBridgeHandler> iter = instances.iterator();
        while (iter.hasNext()) {
            WebBridgeHandler target = iter.next();
            if (target != null) {
                target.handlePendingConfig(key, config, partnerDomain);
            }
        }
    }

    private void registerPlugins(JsBridgeManager bridge){
        if (PatchProxy.isSupport(new Object[]{bridge}, this, changeQuickRedirect, false, 5188, new Class[]{JsBridgeManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bridge}, this, changeQuickRedirect, false, 5188, new Class[]{JsBridgeManager.class}, Void.TYPE);
            return;
        }

        // Each call builds new plugin instances from the registry for this bridge.
        BridgePluginRegistry.getInstance().attachPlugins(contextRef, bridge);
    }

    /**
     * Returns the field itself, not a copy, so changes made by the caller show up here.
     */
    public List<String> getHostWhitelist(){
        return hostWhitelist;
    }


    /**
     * respondOrFetch treats the third argument as the page URL. The callback is stored before
     * replying, so both the immediate reply and any deferred one use it. A null callback skips the
     * request entirely, and exceptions are printed, not thrown.
     */
    @Override
    public void a(JsMessage request, JSONObject result, String host, e callback) {
        if (PatchProxy.isSupport(new Object[]{request, result, host, callback}, this, changeQuickRedirect, false, 5189, new Class[]{JsMessage.class, JSONObject.class, String.class, e.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request, result, host, callback}, this, changeQuickRedirect, false, 5189, new Class[]{JsMessage.class, JSONObject.class, String.class, e.class}, Void.TYPE);
            return;
        }

        try {
            this.callback = callback;
            if (this.callback != null) {
                respondOrFetch(request, result, host);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a non-null message of type call and func config that has a non-empty
     * callbackId.
     */
    @Override
    public boolean a(JsMessage request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 5190, new Class[]{JsMessage.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 5190, new Class[]{JsMessage.class}, Boolean.TYPE);
        }

        return request != null
                && "call".equals(request.type)
                && "config".equals(request.func)
                && !StringUtils.isEmpty(request.callbackId);
    }

    /**
     * Plugins are attached before onBridgeSet runs, so a subclass sees them already registered; a
     * null bridge is stored and nothing else happens.
     */
    public void setBridge(JsBridgeManager bridge) {
        if (PatchProxy.isSupport(new Object[]{bridge}, this, changeQuickRedirect, false, 5191, new Class[]{JsBridgeManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bridge}, this, changeQuickRedirect, false, 5191, new Class[]{JsBridgeManager.class}, Void.TYPE);
            return;
        }

        this.bridge = bridge;
        if (this.bridge != null) {
            registerPlugins(this.bridge);
            onBridgeSet(this.bridge);
        }
    }

    //override by subclass
    public void onBridgeSet(@NonNull JsBridgeManager bridge) {
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg == null) {
            return;
        }
    }

    /**
     * Passes this handler to instances.b, releases and drops the bridge, unregisters from
     * JsConfigManager and clears callback. A still-pending request then gets no reply, because
     * handlePendingConfig needs both a bridge and a callback.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5193, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5193, new Class[0], Void.TYPE);
            return;
        }

        instances.b(this);
        if (bridge != null) {
            bridge.release();
            bridge = null;
        }
        if (configManager != null) {
            configManager.removeListener(this);
        }
        callback = null;
    }

    /**
     * Returns the context only while it is alive and is an Activity; an application context or a
     * collected one gives null.
     */
    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5195, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5195, new Class[0], Activity.class);
        }

        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            return null;
        }
        return (context instanceof Activity) ? (Activity) context : null;
    }

    /**
     * Without a bridge the event is dropped silently.
     */
    public void dispatchEvent(String type, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{type, params}, this, changeQuickRedirect, false, 5197, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, params}, this, changeQuickRedirect, false, 5197, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }

        if (bridge != null) {
            bridge.sendJsEvent(type, params);
        }
    }

    /**
     * Acts only when key equals pendingKey and a request is waiting.
     */
    private void handlePendingConfig(String key, ResourceConfig config, String partnerDomain) {
        if (PatchProxy.isSupport(new Object[]{key, config, partnerDomain}, this, changeQuickRedirect, false, 5198, new Class[]{String.class, ResourceConfig.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, config, partnerDomain}, this, changeQuickRedirect, false, 5198, new Class[]{String.class, ResourceConfig.class, String.class}, Void.TYPE);
            return;
        }

        if (key == null || !key.equals(pendingKey) || pendingRequest == null) {
            return;
        }

        // The pending state is cleared before the URL check, so if the page no longer shows an
        // http(s) URL the request is dropped without a reply.
        JsMessage request = pendingRequest;
        pendingKey = null;
        pendingRequest = null;

        WebView view = bridge != null ? bridge.getWebView() : null;
        String url = view != null ? view.getUrl() : null;
        if (StringUtils.isEmpty(url) || !isHttpUrl(url)) {
            return;
        }

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // A reply is sent only while the page host equals the domain the config was loaded
            // for; after navigation to another host the request is dropped.
            if (host != null && host.equals(partnerDomain)){
                JSONObject result = new JSONObject();
                // Code 0 means a null config, which is how a failed load arrives. The include list
                // goes back with this reply.
                result.put("code", config == null ? 0 : 1);
                List<String> whiteList = config == null ? null : config.includeList;
                if (callback != null) {
                    callback.a(whiteList, request, result);
                }
                cachedConfig = config;
            }
        } catch (Exception e) {}
    }

    public static boolean isHttpUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 5199, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 5199, new Class[]{String.class}, Boolean.TYPE);
        }

        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Returns true when a reply was sent now, and false when none was (a non-http URL or a
     * deferred reply). The four-argument a ignores the value.
     */
    private boolean respondOrFetch(JsMessage request, JSONObject result, String url)
            throws Exception {
        if (PatchProxy.isSupport(new Object[]{request, result, url}, this, changeQuickRedirect, false, 5200, new Class[]{JsMessage.class, JSONObject.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{request, result, url}, this, changeQuickRedirect, false, 5200, new Class[]{JsMessage.class, JSONObject.class, String.class}, Boolean.TYPE);
        }

        // Clearing the pending state first means an earlier waiting request is abandoned once a
        // new config call arrives.
        JSONObject params = request.params;
        pendingKey = null;
        pendingRequest = null;

        String clientId = null;
        if (params != null) {
            // client_id is preferred; clientID is read only when client_id is absent, even if
            // client_id is present but empty.
            if (params.has("client_id")) {
                clientId = params.optString("client_id");
            } else {
                clientId = params.optString("clientID");
            }
        }

        if (StringUtils.isEmpty(clientId) || configManager == null) {
            result.put("code", 0);
            if (callback != null) {
                callback.a(null, request, result);
            }
            return true;
        }

        if (StringUtils.isEmpty(url)) {
            result.put("code", 0);
            if (callback != null) {
                callback.a(null, request, result);
            }
            return true;
        }
        // host stays null if parsing throws, and a null host is then passed to getConfig and
        // joinKey.
        String host = null;
        try {
            Uri uri = Uri.parse(url);
            host = uri.getHost();
        } catch (Exception e) {}

        // Pages on the bridge's own hosts get code 1 with no include list, and JsConfigManager is
        // never consulted for them.
        if (isBridgeUrl(url)) {
            result.put("code", 1);
            if (callback != null) {
                callback.a(null, request, result);
            }
            return true;
        }

        // Non-http URLs, such as file: pages, get no reply at all.
        if (!isHttpUrl(url)) {
            return false;
        }

        // Example: a config cached 5 minutes ago is replied with at once. With nothing cached and
        // no context or network, the reply is code 0. With nothing cached and network available,
        // getConfig has started a load and the request waits.
        ResourceConfig config = configManager.getConfig(host, clientId);
        Context context = contextRef == null ? null : contextRef.get();
        if (config == null && (context == null || !NetworkUtils.c(context))) {
            result.put("code", 0);
            if (callback != null) {
                callback.a(null, request, result);
            }
            return true;
        }

        if (config != null) {
            cachedConfig = config;
            result.put("code", 1);
            if (callback != null) {
                callback.a(config.includeList, request, result);
            }
            return true;
        }

        // Answered once the config has loaded, see handlePendingConfig
        pendingKey = ResourceConfig.joinKey(host, clientId);
        // Only the key is matched later, so a load started by another handler for the same host
        // and client id also answers this request.
        pendingRequest = request;
        return false;
    }

    public List<String> getDefaultHosts(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5201, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5201, new Class[0], List.class);
        }

        if (defaultHosts == null) {
            defaultHosts = new ArrayList<>();
        }
        defaultHosts.add("portal.example");
        defaultHosts.add("sdk-host.example");
        defaultHosts.add("mall.example");
        if(ConstantsHM.DEBUG){
            defaultHosts.add("10.92.237.189");
        }
        return defaultHosts;
    }

    /**
     * Delegates to the bridge's isSafeHost; returns false while no bridge is set, and
     * respondOrFetch then treats the page as an ordinary one.
     */
    public boolean isBridgeUrl(String url){
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 5202, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 5202, new Class[]{String.class}, Boolean.TYPE);
        }

        return bridge != null && bridge.isSafeHost(url);
    }

    /*
     * You should call GeolocationPermissions.Callback.invoke(String origin, boolean allow, boolean retain) here
     */
    public void showGeoPermissionDialog(final String url, final GeolocationPermissions.Callback callback){
        if (PatchProxy.isSupport(new Object[]{url, callback}, this, changeQuickRedirect, false, 5203, new Class[]{String.class, GeolocationPermissions.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, callback}, this, changeQuickRedirect, false, 5203, new Class[]{String.class, GeolocationPermissions.Callback.class}, Void.TYPE);
            return;
        }

        // Returns without answering the callback when url is empty, callback is null or no
        // Activity is available.
        if(StringUtils.isEmpty(url) || callback == null){
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // A still-showing earlier dialog is dismissed first, so only the newest prompt remains.
        AlertDialog dialog = geoDialog != null ? geoDialog.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        AlertDialog.a_2 builder = new BaseAlertDialog.Builder(activity);
        builder.a(R.string.web_geo_dlg_title);
        builder.a(activity.getString(R.string.web_geo_dlg_message, url));
        // Negative calls invoke(url, false, false), which denies without retaining; positive calls
        // invoke(url, true, true), which allows and retains the decision for the origin. Any other
        // button code does nothing.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5205, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5205, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }

                if(which == DialogInterface.BUTTON_NEGATIVE){
                    callback.invoke(url, false, false);
                    dialog.dismiss();
                } else if(which == DialogInterface.BUTTON_POSITIVE){
                    callback.invoke(url, true, true);
                    dialog.dismiss();
                }
            }
        };
        builder.b(R.string.web_geo_dlg_disallow, listener);
        builder.a(R.string.web_geo_dlg_allow, listener);
        builder.a(false);
        dialog = builder.b();
        // Only a weak reference is kept, so dismissGeoDialog may find nothing once the dialog has
        // been collected.
        geoDialog = new WeakReference<>(dialog);
    }

    /**
     * Dismisses the current dialog only if it is still referenced and showing; the permission
     * callback is not called here.
     */
    public void dismissGeoDialog(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5204, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5204, new Class[0], Void.TYPE);
            return;
        }

        AlertDialog dialog = geoDialog != null ? geoDialog.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setHostWhitelist(List<String> hostWhitelist) {
    }
}
