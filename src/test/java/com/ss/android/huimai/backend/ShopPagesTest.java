/*
 * Robolectric tests that open the detail, cart and login screens, tap the entries that launch the
 * in-app browser, and check the HTML the server returns for the launched URL. Each test starts
 * from fresh program state and stops it afterwards, and screens are polled until their text
 * appears. openedPage reads the url extra of the next started activity and fetches it, so each tap
 * that opens the browser is followed by one openedPage call to keep the launched intents in step.
 */
package com.ss.android.huimai.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evsaria.android.shell.ServiceLocator;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.module.detail.impl.detail.DetailActivity;
import com.ss.android.huimai.module.usercenter.account.AccountServiceImpl;
import com.ss.android.huimai.module.usercenter.impl.login.LoginActivity;
import com.ss.android.huimai.pi_cart.repo.ShoppingCartRepo;
import com.ss.android.huimai.pm_cartui.CartActivity;
import com.ss.android.huimai.pm_cartui.R;
import com.ss.android.huimai.start.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;


/**
 * The shop server's pages that the app opens in its browser (shop, all reviews, the cart's
 * settlement, about and the agreements), reached from the screens that open them and fetched as
 * the web engine fetches them, through the app's server setting.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShopPagesTest {

    @Before
    public void setUp() {
        // With LazyApplication on, the application is created when first asked for, so
        // getApplication comes after startFresh; idling then runs the start work posted to the
        // main looper.
        StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        StartSupport.stopFresh();
    }

    /** The text view showing this text, once it shows (the screen laid out as a phone's). */
    private static View waitForText(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Polls for up to 10 seconds, every 20 ms. Each pass runs posted main-looper work, then
        // measures and lays the window out at 1080×1920, so views added since the last pass have
        // sizes before they are searched.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            View found = StartSupport.findText(root, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no " + text + " on screen");
    }

    /** Taps the view, or the nearest of its parents that takes taps. */
    private static void tap(View view) {
        // A text view inside a row may have no listener itself; the click goes to the first
        // ancestor that has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The page that the browser, opened by the last tap, loads: fetched through the app's server setting. */
    private static String openedPage() throws Exception {
        // Idling first lets the click's posted work start the browser. getNextStartedActivity
        // removes the intent it returns, so the next call sees the next launch.
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return StartSupport.fetchPage(browser.getStringExtra("url"));
    }

    private static DetailActivity detail(String productId) {
        // The detail page is opened through DetailModuleApi from a plain activity, then built from
        // the intent that call started, so it gets the extras the feed's path would give it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().getService(DetailModuleApi.class).openDetailWithCampaign(from, productId, "", null);
        return Robolectric.buildActivity(DetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void shopOfGoods1003ListsItsShopsGoods() throws Exception {
        DetailActivity activity = detail("1003");
        // Waiting for the product name makes sure the detail data has loaded before the shop entry
        // is tapped.
        waitForText(activity, "男士纯棉T恤");
        tap(waitForText(activity, "店铺"));
        String page = openedPage();
        assertTrue(page, page.contains("好物小铺") && page.contains("纯棉短袖T恤") && page.contains("帆布双肩包") && page.contains("男士纯棉T恤 ￥49.00"));
        assertFalse(page.contains("保温杯"));
        // Id 9 has no shop: its page carries the not-found text.
        assertTrue(StartSupport.fetchPage("https://shop.example/views/shop/index?id=9").contains("店铺不存在"));
    }

    @Test
    public void allReviewsAndAReviewOpenTheProductsReviews() throws Exception {
        DetailActivity activity = detail("1001");
        tap(waitForText(activity, "查看全部评价"));
        String page = openedPage();
        assertTrue(page, page.contains("保温效果很好，一天都是热的") && page.contains("颜色和图片一样，盖子有点紧"));
        // Tapping a single review opens the same all-reviews URL, so its fetched page must equal
        // the first one.
        tap(StartSupport.findText(activity.getWindow().getDecorView(), "保温效果很好，一天都是热的"));
        assertEquals(page, openedPage());
        // a product of the feed alone has none; an unknown one isn't there
        assertTrue(StartSupport.fetchPage("https://shop.example/views/comment/itemlist?id=1002").contains("纯棉毛巾 三条装</h1><p>暂无评价"));
        assertTrue(StartSupport.fetchPage("https://shop.example/views/comment/itemlist?id=9").contains("商品不存在"));
    }

    @Test
    public void settlementListsTheTickedGoodsAndTheirTotal() throws Exception {
        ShoppingCartRepo repo = ServiceLocator.getInstance().getService(ShoppingCartRepo.class);
        // Two lines of product 1003: count 1 (shown as M) and count 2 (shown as L).
        repo.addItem("1003", "100331", 1, "");
        repo.addItem("1003", "100332", 2, "");
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        // the detail product's own shop, not the official one that the feed's entry would give
        waitForText(activity, "好物小铺").performClick();
        assertTrue(openedPage().contains("帆布双肩包"));
        // untick M, then 结算
        View row = waitForText(activity, "M");
        // Climbs from the M label to the first ancestor that contains the tick box.
        while (row.findViewById(R.id.cartui_ctv_goods) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.cartui_ctv_goods).performClick();
        // With M unticked one line is left, so the button reads 结算(1).
        waitForText(activity, "结算(1)").performClick();
        String page = openedPage();
        // Only L x2 is settled: 2 × 59.00 = 118.00.
        assertTrue(page, page.contains("男士纯棉T恤 L x2 ￥59.00") && page.contains("合计 ￥118.00"));
        assertFalse(page.contains(" M x1"));
    }

    @Test
    public void aboutAndTheLoginAgreementsShowTheirText() throws Exception {
        // The about URL comes straight from the account service; the two agreements are reached by
        // tapping their links on the login screen.
        assertTrue(StartSupport.fetchPage(AccountServiceImpl.getInstance().getAboutUrl()).contains("<title>关于</title>"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitForText(login, "用户协议").performClick();
        assertTrue(openedPage().contains("<title>用户协议</title>"));
        waitForText(login, "隐私政策").performClick();
        assertTrue(openedPage().contains("<title>隐私政策</title>"));
    }
}
