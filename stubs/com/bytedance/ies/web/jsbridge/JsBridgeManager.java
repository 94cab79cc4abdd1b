// Stand-in for the maker's JS bridge library (com.bytedance.ies.web.jsbridge, not served), written
// from the callers. It joins a WebView and the app's bridge methods:
// - a page sends a message by loading "<namespace>://dispatch_message/?message=<json>", the json being
//   {"__msg_type": "call", "__callback_id": "...", "func": "...", "params": {...}};
// - the method handler (f) is asked first (the page's "config" call); otherwise the method registered
//   under func runs, if the page may call it: a method of the public list, a method that the page's
//   config allowed, or any method on a page of the safe hosts;
// - results and events go back into the page as
//   ToutiaoJSBridge._handleMessageFromToutiao({"__msg_type": "callback"|"event", ...}).
package com.bytedance.ies.web.jsbridge;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsBridgeManager {
    private WebView webView;
    private String namespace = "bytedance";
    private f methodHandler;
    private final Map<String, d> methods = new HashMap<>();
    private final List<String> safeHosts = new ArrayList<>();
    private final List<String> publicMethods = new ArrayList<>();
    private final Set<String> configAllowed = new HashSet<>();
    private String pageUrl;

    private JsBridgeManager(WebView webView) {
        this.webView = webView;
    }

    public static JsBridgeManager create(WebView webView) {
        JsBridgeManager manager = new JsBridgeManager(webView);
        manager.setWebViewClient(new BridgeWebViewClient());
        return manager;
    }

    public JsBridgeManager setNamespace(String namespace) {
        this.namespace = namespace;
        return this;
    }

    public JsBridgeManager setWebViewClient(WebViewClient client) {
        if (client instanceof BridgeWebViewClient) {
            ((BridgeWebViewClient) client).bridge = this;
        }
        if (webView != null) {
            webView.setWebViewClient(client);
        }
        return this;
    }

    public JsBridgeManager setWebChromeClient(WebChromeClient client) {
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
        return this;
    }

    public JsBridgeManager setMethodHandler(f handler) {
        this.methodHandler = handler;
        return this;
    }

    /** Hosts whose pages may call every method. */
    public JsBridgeManager setBridgeMethods(List<String> hosts) {
        safeHosts.clear();
        if (hosts != null) {
            safeHosts.addAll(hosts);
        }
        return this;
    }

    /** Methods that every page may call. */
    public JsBridgeManager setHostWhitelist(List<String> methodNames) {
        publicMethods.clear();
        if (methodNames != null) {
            publicMethods.addAll(methodNames);
        }
        return this;
    }

    public JsBridgeManager registerMethod(String name, d method) {
        methods.put(name, method);
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Whether the URL's host is one of the safe hosts or below one. */
    public boolean isSafeHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String safe : safeHosts) {
            if (host.equals(safe) || host.endsWith("." + safe)) {
                return true;
            }
        }
        return false;
    }

    /** Takes the URL when it carries a bridge message; then the message is handled. */
    boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(namespace)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!namespace.equals(uri.getScheme())) {
            return false;
        }
        if ("dispatch_message".equals(uri.getHost())) {
            String message = uri.getQueryParameter("message");
            if (!TextUtils.isEmpty(message)) {
                try {
                    dispatch(JsMessage.fromJson(new JSONObject(message)));
                } catch (Exception e) {
                    // not a message: dropped
                }
            }
        }
        return true;
    }

    private String currentPageUrl() {
        String url = webView != null ? webView.getUrl() : null;
        if (!TextUtils.isEmpty(url) && !url.startsWith("javascript:")) {
            pageUrl = url;
        }
        return pageUrl;
    }

    void dispatch(JsMessage message) throws Exception {
        if (!"call".equals(message.type) || TextUtils.isEmpty(message.func)) {
            return;
        }
        String url = currentPageUrl();
        if (methodHandler != null && methodHandler.a(message)) {
            methodHandler.a(message, new JSONObject(), url, new e() {
                @Override
                public void a(List<String> allowedMethods, JsMessage request, JSONObject result) {
                    if (allowedMethods != null) {
                        configAllowed.addAll(allowedMethods);
                    }
                    invokeJsCallback(request.callbackId, result);
                }
            });
            return;
        }
        d method = methods.get(message.func);
        if (method == null || !(publicMethods.contains(message.func) || configAllowed.contains(message.func) || isSafeHost(url))) {
            JSONObject denied = new JSONObject();
            denied.put("code", -1);
            invokeJsCallback(message.callbackId, denied);
            return;
        }
        JSONObject result = new JSONObject();
        method.handle(message, result);
        if (message.needCallback && result.length() > 0) {
            invokeJsCallback(message.callbackId, result);
        }
    }

    public void invokeJsCallback(String callbackId, JSONObject params) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("__msg_type", "callback");
            json.put("__callback_id", callbackId);
            json.put("__params", params != null ? params : new JSONObject());
            sendToPage(json);
        } catch (Exception e) {
            // a string key can't fail
        }
    }

    public void dispatchResult(String callbackId, JSONObject params) {
        invokeJsCallback(callbackId, params);
    }

    public void respond(String callbackId, JSONObject params) {
        invokeJsCallback(callbackId, params);
    }

    public void sendJsEvent(String event, JSONObject params) {
        try {
            JSONObject json = new JSONObject();
            json.put("__msg_type", "event");
            json.put("__event_id", event);
            json.put("__params", params != null ? params : new JSONObject());
            sendToPage(json);
        } catch (Exception e) {
            // a string key can't fail
        }
    }

    private void sendToPage(JSONObject json) {
        JsBridgeUtil.loadJavaScript(webView, "ToutiaoJSBridge._handleMessageFromToutiao(" + json + ")");
    }

    public void release() {
        methods.clear();
        configAllowed.clear();
        methodHandler = null;
        webView = null;
    }
}
