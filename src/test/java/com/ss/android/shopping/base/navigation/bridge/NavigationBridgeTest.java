/*
 * Drives the IM service's open-chat call through a navigation bridge and checks that the browser
 * screen starts and loads a url carrying the ids given to openChat and the bridge's user id. Two
 * dynamic proxies supply the environment and the network context. The context is installed in the
 * network service singleton before the IM service is created. The test then idles the main looper
 * so queued work runs, builds the browser activity from the captured intent, and reads the url its
 * web view last loaded.
 */
package com.ss.android.shopping.base.navigation.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.web.BrowserActivity;
import com.evsaria.android.web.BrowserFragment;
import com.evsaria.android.web.R;
import com.ss.android.huimai.api.context.ApiContext;
import com.ss.android.huimai.pi.im.service.ImService;
import com.ss.android.huimai.pm.api.net.NetApiService;
import com.ss.android.huimai.pm.im.IMModule;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The IM service opens a shop's chat through this bridge: the "//browser" route shows the chat page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NavigationBridgeTest {

    @Test
    public void imServiceOpensTheShopChatPageInTheBrowser() {
        // Every call on this proxy returns null. The same instance goes both to the network
        // context and to the bridge's constructor.
        AppEnvironment environment = (AppEnvironment) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppEnvironment.class}, (proxy, method, args) -> null);
        // The network config that the host sets at start (the IM log reads it): here with no logger behind it.
        NetApiService.getInstance().setConfig((ApiContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ApiContext.class},
                (proxy, method, args) -> {
                    // Only getAppEnvironment gets a real answer; every other method falls through
                    // to a default chosen by its return type.
                    if (method.getName().equals("getAppEnvironment")) {
                        return environment;
                    }
                    Class<?> type = method.getReturnType();
                    // Boolean methods get false and int methods get 0, because a null there would
                    // fail when the proxy unboxes it; other return types get null.
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
                }));
        // A user who is logged in; the rest is the bridge the application hands the IM service.
        NavigationBridge bridge = new NavigationBridge(environment) {
            @Override
            public boolean isLogin() {
                return true;
            }

            @Override
            public String getUserId() {
                return "u42";
            }
        };
        // Takes the first creator the IM module registers and casts its product, so this relies on
        // that creator being the one for ImService.
        ImService im = (ImService) new IMModule().getServiceCreators().get(0).get();
        im.setChatService(bridge);
        // The application is the context here, so the started activity is recorded on the
        // application's shadow. "3001" comes back as fromGoods and "501" as theOtherId; the empty
        // argument is not checked.
        im.openChat(RuntimeEnvironment.getApplication(), "好物小铺", "3001", "", "501");
        // Advances the main looper's clock by four seconds, so work posted with a delay of up to
        // that long runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the chat page was opened", started);
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the activity through create, start and resume so its fragment is attached,
        // and the extra idle lets posted work finish before the fragment is looked up.
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BrowserFragment fragment = (BrowserFragment) page.getSupportFragmentManager().findFragmentById(R.id.browser_fragment);
        assertTrue(fragment.isVisible());
        // The url is parsed so each query value can be checked on its own, whatever the order of
        // the parameters.
        Uri loaded = Uri.parse(shadowOf(fragment.webView).getLastLoadedUrl());
        assertEquals("501", loaded.getQueryParameter("theOtherId"));
        assertEquals("3001", loaded.getQueryParameter("fromGoods"));
        assertEquals("u42", loaded.getQueryParameter("selfId"));
    }
}
