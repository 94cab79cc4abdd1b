/*
 * Builds a WebView with a JsBridgeManager wired to a WebBridgeHandler, sends bridge call messages,
 * and waits for the JavaScript replies. setUp starts StartSupport fresh before the application
 * exists, registers ConfirmDialogMethod under "dialog" and opens one page; tearDown stops
 * StartSupport. send encodes a call into a dispatch URL for the WebView client, and awaitAnswer
 * polls the evaluated JavaScript for a reply with the wanted callback id. The tests expect dialog
 * to answer -1 before config and for an unknown client, and to show once a known client's config
 * has loaded, on the same or a later page.
 */
package com.evsaria.android.web.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.ss.android.huimai.start.StartSupport;
import com.ss.android.shopping.base.web.bridge.method.ConfirmDialogMethod;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * A partner page first sends the "config" call with its client id; the config that the server
 * gives its domain lets it call the confirm dialog, whose buttons answer the page. The config is
 * asked for through the program's own network layer, from its start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebBridgeHandlerTest {

    /**
     * Replaced by each openPage call, so send and awaitAnswer always reach the most recent page.
     */
    private WebView webView;

    private Activity activity;

    @Before
    public void setUp() {
        // Runs before getApplication, and @LazyApplication defers creating the application until
        // that call, so the application starts under it.
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registration makes "dialog" a known method, but a page still needs its client's config
        // before calling it, as the first test shows.
        BridgePluginRegistry.getInstance().register("dialog", ConfirmDialogMethod.class);
        openPage();
    }

    private void openPage() {
        webView = new WebView(activity);
        // The handler supplies the default methods and the host whitelist and is then given the
        // bridge back with setBridge.
        WebBridgeHandler handler = new WebBridgeHandler(activity);
        JsBridgeManager bridge = JsBridgeManager.create(webView).setMethodHandler(handler)
                .setBridgeMethods(handler.getDefaultHosts());
        handler.setBridge(bridge);
        bridge.setHostWhitelist(handler.getHostWhitelist());
        // The page's address decides the domain the config is looked up for.
        webView.loadUrl("http://127.0.0.1/web/help.html");
    }

    @After
    public void tearDown() {
        StartSupport.stopFresh();
    }

    private void send(String func, String callbackId, JSONObject params) throws Exception {
        JSONObject message = new JSONObject().put("__msg_type", "call").put("__callback_id", callbackId)
                .put("func", func).put("params", params);
        // The message JSON is URI-encoded into the message parameter of the dispatch URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "bytedance://dispatch_message/?message=" + Uri.encode(message.toString()));
    }

    private JSONObject awaitAnswer(String callbackId) throws Exception {
        String prefix = "ToutiaoJSBridge._handleMessageFromToutiao(";
        // Up to 100 rounds of 50 ms, about 5 seconds; only a reply with this callback id ends the
        // wait, so an older reply still left as the last evaluated script is passed over.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(webView).getLastEvaluatedJavascript();
            if (url != null && url.startsWith(prefix)) {
                // Drops the prefix and the trailing ")" to parse the argument object.
                JSONObject json = new JSONObject(url.substring(prefix.length(), url.length() - 1));
                if (callbackId.equals(json.optString("__callback_id"))) {
                    return json.getJSONObject("__params");
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no answer for " + callbackId);
    }

    @Test
    public void configCallOpensMethodsOfTheClient() throws Exception {
        JSONObject dialog = new JSONObject().put("title", "确认").put("message", "删除地址？").put("positive", "删除").put("negative", "取消");
        send("dialog", "before", dialog);
        // Before config, dialog answers with code -1.
        assertEquals(-1, awaitAnswer("before").getInt("code"));

        send("config", "cfg", new JSONObject().put("client_id", "page_client"));
        // A known client id gets code 1.
        assertEquals(1, awaitAnswer("cfg").getInt("code"));

        send("dialog", "after", dialog);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // Pressing the positive button answers the page with code 1.
        shown.findViewById(com.evsaria.android.uikit.R.id.text_positive).performClick();
        assertEquals(1, awaitAnswer("after").getInt("code"));
    }

    @Test
    public void secondPageOfTheClientGetsItsMethodsFromTheLoadedConfig() throws Exception {
        send("config", "cfg", new JSONObject().put("client_id", "page_client"));
        assertEquals(1, awaitAnswer("cfg").getInt("code"));

        // A new WebView and handler with no config of their own: cfg2 must still get 1 and dialog
        // must then show, using the config already loaded for page_client.
        openPage();
        send("config", "cfg2", new JSONObject().put("client_id", "page_client"));
        assertEquals(1, awaitAnswer("cfg2").getInt("code"));
        send("dialog", "after", new JSONObject().put("title", "确认").put("positive", "好"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != null && shown.isShowing());
    }

    @Test
    public void unknownClientGetsCodeZeroAndNoMethods() throws Exception {
        send("config", "cfg", new JSONObject().put("client_id", "someone_else"));
        // An unknown client id gets code 0, and dialog stays at -1.
        assertEquals(0, awaitAnswer("cfg").getInt("code"));

        send("dialog", "after", new JSONObject().put("title", "确认").put("positive", "好"));
        assertEquals(-1, awaitAnswer("after").getInt("code"));
    }
}
