/*
 * Tests the IM service that IMModule's first service creator builds, against a stub host
 * ChatService, checking the chat page URL's query parameters, the login-first toast and the
 * handling of a deep link. setUp sets NetApiService's config to a dynamic proxy that answers null,
 * false or 0, except getAppEnvironment, which returns another proxy answering null to every call.
 * Each test makes a new Host, hands it to the service, calls it, then idles the main looper before
 * reading what the host recorded.
 */
package com.ss.android.huimai.pm.im.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.evsaria.android.base.model.callback.Callback;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.ss.android.huimai.api.context.ApiContext;
import com.ss.android.huimai.pm.api.net.NetApiService;

import java.lang.reflect.Proxy;
import com.ss.android.huimai.pi.im.depend.ChatService;
import com.ss.android.huimai.pi.im.service.ImService;
import com.ss.android.huimai.pm.im.IMModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IMServiceImplTest {

    /** The host's side of the chat: a user who may or may not be logged in. */
    private static class Host implements ChatService {
        /**
         * False by default; the deep-link test starts signed out and relies on login setting it.
         */
        boolean loggedIn;
        /**
         * Title and URL of the last chat page opened; both stay null when no page opens.
         */
        String openedTitle;
        String openedUrl;
        /**
         * Resource id of the last toast shown, 0 until showToast is called.
         */
        int toast;

        @Override
        public boolean isLogin() {
            return loggedIn;
        }

        @Override
        public void login(Context context, Callback callback) {
            // Signs in immediately and calls back at once, so the service can go on to open the
            // chat.
            loggedIn = true;
            callback.call();
        }

        @Override
        public String getUserId() {
            // An empty id while signed out, "u42" once signed in; the tests expect that value in
            // selfId.
            return loggedIn ? "u42" : "";
        }

        @Override
        public void showToast(int resId) {
            toast = resId;
        }

        @Override
        public AppInfo getAppInfo() {
            return new AppInfo() {
                @Override
                public String getDeviceId() {
                    // Fixed device id that the chat URL must carry as deviceId.
                    return "d7";
                }
            };
        }

        @Override
        public void openChatPage(Context context, String title, String url) {
            openedTitle = title;
            openedUrl = url;
        }
    }

    /** The network config that the host sets at start: here with no logger behind it. */
    @Before
    public void setUp() {
        // Every call on this environment proxy returns null.
        final Object environment = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AppEnvironment.class},
                (proxy, method, args) -> null);
        NetApiService.getInstance().setConfig((ApiContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ApiContext.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getAppEnvironment")) {
                        return environment;
                    }
                    Class<?> type = method.getReturnType();
                    // Primitive return types need boxed values, since a proxy returning null for a
                    // primitive return throws NullPointerException.
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
                }));
    }

    private static ImService service() {
        // The cast relies on the module's first creator producing the ImService.
        return (ImService) new IMModule().getServiceCreators().get(0).get();
    }

    @Test
    public void chatForAShopOpensTheChatPageWithShopAndGoods() {
        Host host = new Host();
        host.loggedIn = true;
        ImService im = service();
        im.setChatService(host);
        // Title, goods id 3001, an empty phone and shop id 501; the asserts below map them to
        // fromGoods, shopPhone and theOtherId.
        im.openChat(RuntimeEnvironment.getApplication(), "好物小铺", "3001", "", "501");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("好物小铺", host.openedTitle);
        Uri url = Uri.parse(host.openedUrl);
        assertEquals("501", url.getQueryParameter("theOtherId"));
        assertEquals("3001", url.getQueryParameter("fromGoods"));
        assertEquals("u42", url.getQueryParameter("selfId"));
        assertEquals("d7", url.getQueryParameter("deviceId"));
        assertNull("an empty phone is left out", url.getQueryParameter("shopPhone"));
    }

    @Test
    public void chatNeedsLoginFirst() {
        Host host = new Host();
        ImService im = service();
        im.setChatService(host);
        im.openChat(RuntimeEnvironment.getApplication(), "好物小铺", "3001", "", "501");
        shadowOf(Looper.getMainLooper()).idle();
        // Signed out: no page is opened and the login-first toast is shown instead.
        assertNull(host.openedUrl);
        assertEquals(com.ss.android.huimai.pm.im.R.string.hmim_toast_login_first, host.toast);
    }

    @Test
    public void imDeepLinkLogsInAndOpensTheShopChat() {
        Host host = new Host();
        ImService im = service();
        im.setChatService(host);
        // Handled as true; the link's shop_id and order_id become theOtherId and fromOrder.
        assertTrue(im.handleUri(RuntimeEnvironment.getApplication(), Uri.parse("sslocal://im?shop_id=502&shop_name=厨房百货&order_id=9")));
        shadowOf(Looper.getMainLooper()).idle();
        Uri url = Uri.parse(host.openedUrl);
        assertEquals("502", url.getQueryParameter("theOtherId"));
        assertEquals("9", url.getQueryParameter("fromOrder"));
        assertEquals("u42", url.getQueryParameter("selfId"));
        // A URI for another host is not handled and returns false.
        assertTrue(!im.handleUri(RuntimeEnvironment.getApplication(), Uri.parse("sslocal://orderlist")));
    }
}
