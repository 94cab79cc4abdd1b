/*
 * Builds a web view whose JS bridge manager uses the bytedance namespace, the allowed-methods
 * handler as method handler, and that handler's default methods and host whitelist, then loads a
 * local page. Messages are fed in as dispatch_message urls through the web view client. Answers
 * are read back from the last JavaScript the web view evaluated. The three methods are put in the
 * plugin registry before the handler is built, and setBridge hands the handler the manager it was
 * attached to.
 */
package com.ss.android.shopping.base.web.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.evsaria.android.web.config.BridgePluginRegistry;
import com.ss.android.shopping.base.web.WebEventDispatcher;
import com.ss.android.shopping.base.web.bridge.method.AddEventListenerMethod;
import com.ss.android.shopping.base.web.bridge.method.SetTitleMethod;
import com.ss.android.shopping.base.web.bridge.method.ToastMethod;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A page's message goes through the JS bridge to the method that the program registered, and the
 * method's answer comes back into the page; methods that the page may not call answer code -1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AllowedMethodsBridgeTest {

    /**
     * Both fields are created fresh in each setUp; one test widens the bridge's whitelist through
     * the bridge field.
     */
    private WebView webView;
    private JsBridgeManager bridge;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgePluginRegistry.getInstance().register("toast", ToastMethod.class);
        // The name "sync" is bound to the title-setting method, and the default whitelist leaves
        // it out, which the refused-method test depends on.
        BridgePluginRegistry.getInstance().register("sync", SetTitleMethod.class);
        BridgePluginRegistry.getInstance().register("addEventListener", AddEventListenerMethod.class);
        webView = new WebView(activity);
        AllowedMethodsBridge handler = new AllowedMethodsBridge(activity);
        // The handler's default hosts become the bridge's methods, and its whitelist is applied
        // only after setBridge has linked the two.
        bridge = JsBridgeManager.create(webView).setNamespace("bytedance").setMethodHandler(handler)
                .setBridgeMethods(handler.getDefaultHosts());
        handler.setBridge(bridge);
        bridge.setHostWhitelist(handler.getHostWhitelist());
        // Loading a page gives the web view a current url before any message arrives.
        webView.loadUrl("http://127.0.0.1/page.html");
    }

    /**
     * Wraps func, params and the callback id into a call message and url-encodes it into a
     * dispatch_message url. The url is then passed to shouldOverrideUrlLoading as a page's
     * navigation would be, and the client must return true, meaning it took the url instead of
     * loading it.
     */
    private void send(String func, String callbackId, JSONObject params) throws Exception {
        JSONObject message = new JSONObject();
        message.put("__msg_type", "call");
        message.put("__callback_id", callbackId);
        message.put("func", func);
        message.put("params", params);
        String url = "bytedance://dispatch_message/?message=" + Uri.encode(message.toString());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
    }

    /**
     * Answers arrive as a call to the page's handler with one JSON argument. Cutting the prefix
     * and the final ')' from "ToutiaoJSBridge._handleMessageFromToutiao({...})" leaves "{...}".
     */
    private JSONObject lastMessageToPage() throws Exception {
        String url = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "ToutiaoJSBridge._handleMessageFromToutiao(";
        assertTrue(url, url.startsWith(prefix));
        return new JSONObject(url.substring(prefix.length(), url.length() - 1));
    }

    @Test
    public void publicMethodRunsAndAnswers() throws Exception {
        send("toast", "cb1", new JSONObject().put("text", "已复制"));

        // The toast shows the method really ran, and code 1 in __params is the answer for a call
        // that ran.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        JSONObject answer = lastMessageToPage();
        assertEquals("callback", answer.getString("__msg_type"));
        assertEquals("cb1", answer.getString("__callback_id"));
        assertEquals(1, answer.getJSONObject("__params").getInt("code"));
    }

    @Test
    public void methodOutsideTheWhitelistIsRefused() throws Exception {
        // sync is registered but outside the whitelist, so no title is set, yet the page still
        // gets a callback for its id.
        send("sync", "cb2", new JSONObject().put("title", "标题"));

        JSONObject answer = lastMessageToPage();
        assertEquals("cb2", answer.getString("__callback_id"));
        assertEquals(-1, answer.getJSONObject("__params").getInt("code"));
    }

    @Test
    public void registeredEventReachesThePage() throws Exception {
        // Replaces the whitelist with addEventListener alone, so this call is allowed.
        bridge.setHostWhitelist(java.util.Arrays.asList("addEventListener"));
        send("addEventListener", "cb3", new JSONObject().put("name", "login"));
        assertEquals(1, lastMessageToPage().getJSONObject("__params").getInt("code"));

        // Firing login on the dispatcher singleton must push an event message to this page, which
        // registered for login just above.
        WebEventDispatcher.getInstance().onLogin();

        JSONObject event = lastMessageToPage();
        assertEquals("event", event.getString("__msg_type"));
        assertEquals("login", event.getString("__event_id"));
        assertEquals(1, event.getJSONObject("__params").getInt("code"));
    }
}
