/*
 * Runs the order and coupon screens end to end from a fresh program start: setUp starts it through
 * StartSupport, creates the lazy application and idles the main looper, and tearDown logs out and
 * stops it. signIn logs in through QuickLoginViewModel, counts asks OrderCountRequester for the
 * user's order counts, and page reads the URL of the activity the last call opened and fetches
 * that page's HTML. The tests compare what the counts say with what the served pages contain, or
 * drive the web bridge's gotoOrder and check where it leads.
 */
package com.ss.android.huimai.module.usercenter.impl.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.ies.web.jsbridge.JsBridgeManager;
import com.evsaria.android.web.config.WebBridgeHandler;
import com.ss.android.common.applog.AppLog;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.handler.parser.EmptyBodyParser;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.module.usercenter.account.AccountServiceImpl;
import com.ss.android.huimai.module.usercenter.impl.center.net.OrderCountRequester;
import com.ss.android.huimai.module.usercenter.impl.center.net.OrderCountResult;
import com.ss.android.huimai.module.usercenter.impl.login.QuickLoginViewModel;
import com.ss.android.huimai.pm_feedui.FeedTestSupport;
import com.ss.android.huimai.start.StartSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.concurrent.atomic.AtomicReference;


/**
 * The shop's order and coupon pages that the mine tab and the bridge's gotoOrder open, served by
 * the backend for the signed-in user, from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OrderPagesTest {

    private Activity activity;
    private final UserCenterViewModel mine = new UserCenterViewModel();

    @Before
    public void setUp() {
        // With lazy loading on, the application is created only when first accessed, so the fresh
        // start is prepared before that access, and the idle then runs whatever start-up work was
        // posted to the main looper.
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The account service is a singleton, so without this logout the next test would begin
        // signed in.
        AccountServiceImpl.getInstance().onLogout(null);
        // Passes 0L to the same call that signIn makes with the phone number, so no user value
        // from this test carries over.
        AppLog.a(0L);
        StartSupport.stopFresh();
    }

    /** Signs in on the login screen's view model; the main screen hands the user to the event log. */
    private static void signIn(String phone) {
        QuickLoginViewModel login = new QuickLoginViewModel();
        // Every sign-in uses code 1234, and the idle delivers the login result before the phone
        // number is passed on.
        login.initialize(RuntimeEnvironment.getApplication(), null, true);
        login.login(phone, "1234", null);
        shadowOf(Looper.getMainLooper()).idle();
        AppLog.a(Long.parseLong(phone));
    }

    /** The mine tab's order counts, as the backend answers the user's request. */
    private static OrderCountResult counts() throws Exception {
        AtomicReference<OrderCountResult> counts = new AtomicReference<>();
        OrderCountRequester.getInstance().fetchOrderCount(new BaseRequestCallback<OrderCountResult>() {
            @Override
            public void onSuccess(ApiResponse<OrderCountResult> response) {
                counts.set(response.getData());
            }

            @Override
            public void onFailure(ApiResponse<OrderCountResult> response) {
            }
        });
        // A failure callback stores nothing, so the wait only ends on a successful answer.
        FeedTestSupport.waitFor(() -> counts.get() != null);
        return counts.get();
    }

    /** The page that the browser was last opened at, as the web view fetches it through the app's server setting. */
    private String page() throws Exception {
        // getNextStartedActivity takes the oldest started intent off the queue, so each call reads
        // the next page that the test opened.
        return StartSupport.fetchPage(shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void pendingTabListsTheUnpaidOrdersThatItCounts() throws Exception {
        signIn("13800000001");
        // The count and the page agree: the 2 unpaid orders that are counted are also the 2 that
        // are listed.
        assertEquals(2, counts().getNotPay());
        mine.openOrderListByStatus(activity, "not_pay");
        String pending = page();
        // Splitting on the order-number label gives one more piece than there are labels, for
        // example 3 pieces for 2 listed orders.
        assertEquals(2, pending.split("订单号").length - 1);
        // The paid total matches two units at 19.90 each, which is 39.80.
        assertTrue(pending.contains("订单号 9001 待付款") && pending.contains("纯棉毛巾 三条装 ×2 ￥19.90") && pending.contains("实付款 ￥39.80"));
        assertFalse(pending.contains("9003"));
    }

    /** Another user sees none of these orders: its tabs are empty, counted nil, and an order's link is not found. */
    @Test
    public void anotherUsersOrdersAreNotShown() throws Exception {
        signIn("13912345678");
        assertEquals(0, counts().getNotPay());
        mine.openOrderList(activity);
        assertTrue(page().contains("暂无订单"));
        // Order 9001, which the first user's pending tab lists, gives this user the not-found
        // page.
        AccountServiceImpl.getInstance().openOrderDetail(activity, "9001");
        assertTrue(page().contains("订单不存在"));
    }

    @Test
    public void couponListShowsTheCouponTakenOnTheDetailPage() throws Exception {
        signIn("13800000001");
        mine.openCoupons(activity);
        // Before any claim, the coupons page shows its empty message.
        assertTrue(page().contains("暂无优惠券"));
        // the detail page's coupon sheet takes 满39减5 (SkuDialog.receiveCoupon)
        AtomicReference<Boolean> taken = new AtomicReference<>();
        // The same claim request as the detail page's coupon sheet, for coupon meta id m1001.
        ApiRequest claim = ApiFactory.newJsonRequest("/coupon/applyCoupon");
        claim.addParam("coupon_meta_id", "m1001");
        claim.send(new EmptyBodyParser(), new BaseRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                taken.set(true);
            }

            @Override
            public void onFailure(ApiResponse<Object> response) {
                taken.set(false);
            }
        });
        // The wait ends on either callback, so success is shown only by the coupon appearing on
        // the reopened page below.
        FeedTestSupport.waitFor(() -> taken.get() != null);
        mine.openCoupons(activity);
        assertTrue(page().contains("满39减5</p><p>满￥39.00减￥5.00 官方旗舰店</p><p>有效期 2026-12-01 00:00:00 至 2026-12-31 23:59:59"));
    }

    /** A trusted page's gotoOrder opens the orders page. */
    @Test
    public void bridgeGotoOrderOpensTheOrdersPage() throws Exception {
        WebView webView = new WebView(activity);
        WebBridgeHandler handler = new WebBridgeHandler(activity);
        // The handler answers the bridge's calls and also holds the bridge itself, so the two are
        // linked both ways before any message arrives.
        JsBridgeManager bridge = JsBridgeManager.create(webView).setMethodHandler(handler).setBridgeMethods(handler.getDefaultHosts());
        handler.setBridge(bridge);
        webView.loadUrl("https://mall.example/web/help.html");
        // A call message with a callback id and empty params, asking for gotoOrder.
        JSONObject message = new JSONObject().put("__msg_type", "call").put("__callback_id", "c1").put("func", "gotoOrder").put("params", new JSONObject());
        // The message reaches the bridge as a page would send it: an encoded dispatch_message URL
        // that the web view client intercepts.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "bytedance://dispatch_message/?message=" + Uri.encode(message.toString()));
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // still reads it.
        FeedTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The null check turns a missing intent into a failed comparison instead of a
        // NullPointerException.
        assertEquals("https://shop.example/views/order/center", opened == null ? null : opened.getStringExtra("url"));
    }
}
