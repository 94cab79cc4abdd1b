/*
 * Robolectric tests of the product detail page opened through DetailModuleApi as the feed does,
 * with the backend's data read and changed under the lock of backend.data(). Two further tests
 * measure and draw DetailServerView on its own. Screen checks collect the window's visible texts,
 * including the text PriceView draws, which is read through reflection. They poll until a wanted
 * substring appears.
 */
package com.ss.android.huimai.module.detail.impl.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.uikit.view.PriceView;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.module.detail.impl.dialog.coupon.ui.GainCouponDialog;
import com.ss.android.huimai.module.detail.impl.dialog.coupon.widget.CouponLayout;
import com.ss.android.huimai.module.detail.impl.view.DetailServerView;
import com.ss.android.huimai.start.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DetailActivityTest {

    /**
     * Kept from startFresh so tests can change the backend's data before opening the page, or read
     * what it stored.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // the program's start: BaseApplication registers the detail actions (DetailActionImpl)
        backend = StartSupport.startFresh();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        StartSupport.stopFresh();
    }

    /**
     * Walks depth-first over visible views only: a view that is not VISIBLE is skipped along with
     * its whole subtree. Texts go into the passed list, which is also returned.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof PriceView) {
            // the price view draws its text itself
            into.add(ReflectionHelpers.<String>getField(view, "priceText"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
        return into;
    }

    private static List<String> waitForText(View root, String wanted) {
        // Each pass runs main-looper work, lays the window out at 1080×1920, and matches wanted as
        // a substring of any text. The 20 ms sleep gives background threads time to answer.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            List<String> texts = texts(root, new ArrayList<String>());
            for (String text : texts) {
                if (text.contains(wanted)) {
                    // The whole list is returned, so a caller can check the other texts of the
                    // same pass.
                    return texts;
                }
            }
            if (System.currentTimeMillis() > end) {
                // The failure message lists every text found in the last pass.
                throw new AssertionError("no \"" + wanted + "\" on screen: " + texts);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The detail page of product 1001, opened from a page as the feed does. */
    private static DetailActivity open() {
        // Asserts that the module exists, accepts the request and started DetailActivity, then
        // builds that activity from the very intent it started.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DetailModuleApi api = ServiceLocator.getInstance().getService(DetailModuleApi.class);
        assertNotNull(api);
        assertTrue(api.openDetailWithCampaign(from, "1001", "", null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static View find(View view, Class<?> type, String text) {
        // With text null, any instance of type matches. With a text, the view is cast to TextView,
        // so type must then be a TextView class. The first match in depth-first order is returned.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void detailOpensThroughTheModuleAndShowsTheProductFromTheBackend() {
        DetailActivity activity = open();
        View root = activity.getWindow().getDecorView();
        List<String> texts = waitForText(root, "保温杯 500ml");
        boolean price = false;
        // An exact match, unlike waitForText: the price view must show the whole range and nothing
        // else.
        for (String text : texts) {
            price |= text.equals("39.9-49.9");
        }
        // the range of the SKU prices; the market price beside it
        assertTrue("price 39.9-49.9 on screen: " + texts, price);
        assertTrue(texts.contains("￥59.9"));
    }

    @Test
    public void aProductNotSoldYetShowsNoSales() throws Exception {
        // The first product's sell count is set to 0 before the page is opened, so the page's
        // request gets the changed data.
        synchronized (backend.data()) {
            backend.list("detail_products").getJSONObject(0).put("sell_num", 0);
        }
        waitForText(open().getWindow().getDecorView(), "销量0件");
    }

    @Test
    public void aCouponOfTheProductIsTakenFromItsSheet() {
        View root = open().getWindow().getDecorView();
        waitForText(root, "满39减5");
        ((View) find(root, TextView.class, "领取").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap on the 领取 label's parent opened the coupon sheet, which is the newest dialog.
        final Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof GainCouponDialog);
        waitForText(sheet.getWindow().getDecorView(), "满39减5");
        // Toast count before claiming, compared at the end.
        int toasts = ShadowToast.shownToastCount();

        // the coupon's 立即领取 strip
        CouponLayout coupon = (CouponLayout) find(sheet.getWindow().getDecorView(), CouponLayout.class, null);
        coupon.performClick();
        long end = System.currentTimeMillis() + 10000;
        // Runs main-looper work until the coupon reports received or 10 seconds pass; the assert
        // below fails on timeout.
        while (!coupon.isReceived() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(coupon.isReceived());
        synchronized (backend.data()) {
            // The backend records each claimed coupon id; this checks the first one recorded.
            assertEquals("m1001", backend.list("detail_claimed_coupons").optString(0));
        }
        // taken without a toast of the envelope's code
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void theServiceRowWrappingItsContentIsAsTallAsItsLine() {
        DetailServerView view = new DetailServerView(RuntimeEnvironment.getApplication());
        view.setTexts(Arrays.asList("七天无理由退货", "包邮"));
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        // UNSPECIFIED gives the content's own height as the reference.
        view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int content = view.getMeasuredHeight();
        // wrap_content in a taller parent: the content's height, not the parent's
        view.measure(width, View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        assertEquals(content, view.getMeasuredHeight());
        assertTrue(content > 0 && content < 1920);
    }

    @Test
    public void aTopPaddingMovesTheServiceTextsWithTheirIcons() {
        float[] baselines = new float[2];
        for (int i = 0; i < 2; i++) {
            DetailServerView view = new DetailServerView(RuntimeEnvironment.getApplication());
            view.setPadding(0, i * 30, 0, 0);
            view.setTexts(Arrays.asList("七天无理由退货"));
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, 1080, view.getMeasuredHeight());
            Canvas canvas = new Canvas(Bitmap.createBitmap(1080, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888));
            view.draw(canvas);
            // The y of the first drawn text is its baseline; the first pass uses padding 0 and the
            // second uses 30.
            baselines[i] = shadowOf(canvas).getDrawnTextEvent(0).y;
        }
        // the icons move down by the top padding, and so do their texts
        assertEquals(baselines[0] + 30, baselines[1], 0.01f);
    }
}
