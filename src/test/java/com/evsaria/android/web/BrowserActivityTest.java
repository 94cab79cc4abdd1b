/*
 * Runs BrowserActivity against a Backend started before each test. The first test takes the intent
 * the router call started and builds the activity from it. It then checks the WebView's loaded
 * URL, fetches that page over HTTP, sends a bridge message through the WebView client and polls
 * the evaluated JavaScript for the reply. The second test calls the fragment's chrome client file
 * chooser and feeds a result back into the activity.
 */
package com.evsaria.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.router.i;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The route "//browser" opens the browser on a page of the backend replacement, and the page's JS
 * bridge ("bytedance" namespace) answers its "config" call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrowserActivityTest {

    /**
     * Gives baseUrl for the page addresses.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = BackendNetwork.start();
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    @Test
    public void routeOpensBackendPageAndBridgeAnswers() throws Exception {
        String pageUrl = backend.baseUrl() + "/web/help.html";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(i.a(from, "//browser").a("url", pageUrl).a("title", "帮助").a());
        // The started intent is read from the application's shadow, not from the from activity's
        // shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());

        // Building from the recorded intent carries its extras to the fragment; idling lets posted
        // setup finish before the WebView is read.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BrowserFragment fragment = (BrowserFragment) activity.getSupportFragmentManager().findFragmentById(R.id.browser_fragment);
        WebView webView = fragment.webView;
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // startsWith, not equals, because more follows the page address in the loaded URL (it can
        // contain braces, as below); the assertion message shows the loaded URL.
        assertTrue(loaded, loaded.startsWith(pageUrl));

        // The page as the WebView would fetch it (the backend's HTTP server takes no raw braces).
        String fetched = loaded.replace("{", "%7B").replace("}", "%7D");
        // try-with-resources closes the response; its body must contain the page's heading text.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(fetched).build()).execute()) {
            assertTrue(page.body().string().contains("帮助中心"));
        }

        // A bridge call: __msg_type call, a callback id to match the reply, the function name, and
        // its params.
        JSONObject message = new JSONObject().put("__msg_type", "call").put("__callback_id", "cfg")
                .put("func", "config").put("params", new JSONObject().put("client_id", "page_client"));
        // The JSON is URI-encoded into the message query parameter of the dispatch URL, which is
        // handed to shouldOverrideUrlLoading.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "bytedance://dispatch_message/?message=" + Uri.encode(message.toString()));
        String prefix = "ToutiaoJSBridge._handleMessageFromToutiao(";
        // Up to 100 rounds with 50 ms pauses, about 5 seconds, because the reply can arrive later;
        // each round idles the main looper so posted JavaScript runs.
        for (int n = 0; n < 100; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            if (js != null && js.startsWith(prefix)) {
                // Strips the prefix and the closing parenthesis to parse the argument object;
                // config must answer with code 1.
                JSONObject answer = new JSONObject(js.substring(prefix.length(), js.length() - 1));
                assertEquals("cfg", answer.getString("__callback_id"));
                assertEquals(1, answer.getJSONObject("__params").getInt("code"));
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the bridge gave no answer");
    }

    /** A page's file input opens a chooser; the file picked there goes back to the page's callback. */
    @Test
    public void theFilePickedInTheChooserReachesThePage() throws Exception {
        // Starts the browser directly with a url extra, without the router.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", backend.baseUrl() + "/web/help.html");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BrowserFragment fragment = (BrowserFragment) activity.getSupportFragmentManager().findFragmentById(R.id.browser_fragment);
        final List<Uri> received = new ArrayList<>();

        fragment.chromeClient.openFileChooser(received::add, "image/*", "");
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The chooser's result is delivered with RESULT_OK and the picked URI as its data, which
        // must become the only item received.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Collections.singletonList(picked), received);
    }
}
