/*
 * Robolectric tests of the SKU dialog opened from the detail page of product 1001. Each test taps
 * add-to-cart or buy, picks a colour, a style and a count, and checks where the choice went.
 * Requests reach the backend replacement through BackendNetwork, and the host comes from a
 * logged-in DetailTestHost, so add-to-cart writes to the backend's cart and buy starts checkout.
 * waitFor polls so background threads can answer.
 */
package com.ss.android.huimai.module.detail.impl.dialog.choosesku.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaria.android.base.model.detail.sku.OrderProduct;
import com.evsaria.android.shell.ServiceLocator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.module.detail.DetailTestHost;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.detail.DetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChooseSkuDialogTest {
    private Backend backend;
    private DetailActivity page;
    private DetailTestHost host;

    @Before
    public void setUp() {
        // The network factory is installed first, so every request the page makes goes to the
        // backend.
        backend = BackendNetwork.start();
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(app);
        // isLoggedIn answers true. The host's constructor wires the detail module before the page
        // is opened.
        host = new DetailTestHost(app, true);
        // the detail page of product 1001 (two colours x two styles), opened as the feed does
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().getService(DetailModuleApi.class).openDetailWithCampaign(from, "1001", "", null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        page = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitFor(() -> find(page.getWindow().getDecorView(), "保温杯 500ml") != null);
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    private static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            // Polls every 20 ms for up to 10 seconds, running main-looper work between checks. The
            // timeout's AssertionError is an Error, so it passes the catch unchanged; only
            // exceptions from the condition or the sleep get wrapped.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static TextView find(View view, String text) {
        // Matches the whole text exactly; returns the first match depth-first, or null if there is
        // none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the page's button, then picks the specs and the count in the dialog that opens. */
    private Dialog choose(int pageButton, String colour, String style, int count) {
        page.findViewById(pageButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChooseSkuDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the specs can be chosen once the stock has come and the loading layer is gone
        waitFor(() -> dialog.findViewById(R.id.load_layout).getVisibility() == View.GONE);
        View root = dialog.getWindow().getDecorView();
        // the specs stay on screen when the loading layer goes
        assertTrue(find(root, colour).isShown());
        find(root, colour).performClick();
        find(root, style).performClick();
        // Presses + count − 1 times: count 2 gives one press, count 1 gives none.
        for (int i = 1; i < count; i++) {
            find(root, "+").performClick();
        }
        // Runs the clicks' posted work before the dialog is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private JSONObject cartItem(String productId) {
        // Reads under the lock of backend.data(), as the other tests do when they touch backend
        // data. Returns the first cart entry with the product id.
        synchronized (backend.data()) {
            JSONArray cart = backend.list("content_cart");
            for (int i = 0; i < cart.length(); i++) {
                if (productId.equals(cart.optJSONObject(i).optString("product_id"))) {
                    return cart.optJSONObject(i);
                }
            }
        }
        return null;
    }

    @Test
    public void addToCartPutsTheChosenSkuAndCountIntoTheCart() {
        Dialog dialog = choose(R.id.text_add_cart, "黑色", "标准款", 2);
        // the button stays whole in the dialog's window, the specs above it scroll
        View button = dialog.findViewById(R.id.tv_add_cart_product);
        Rect shown = new Rect();
        // A visible rect exists and is as tall as the button, so no part of the button is cut off
        // by the window.
        assertTrue(button.getGlobalVisibleRect(shown) && shown.height() == button.getHeight());
        button.performClick();
        // Waits for both the cart entry and the dialog closing, since the add runs on another
        // thread.
        waitFor(() -> cartItem("1001") != null && !dialog.isShowing());

        JSONObject item = cartItem("1001");
        // 100121 is the SKU id the backend stores for 黑色 标准款, and combo_num is the count chosen.
        assertEquals("100121", item.optString("combo_id"));
        assertEquals(2, item.optInt("combo_num"));
        // the page's cart badge takes the count that the cart answers
        TextView badge = page.findViewById(R.id.text_cart_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The badge reads 1 although two were added.
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void buyHandsTheChosenSkuToCheckout() {
        Dialog dialog = choose(R.id.text_buy, "白色", "礼盒款", 1);
        dialog.findViewById(R.id.tv_buy_product).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Checkout is started for a result; its intent carries the page kind and the chosen
        // products.
        Intent checkout = shadowOf(page).getNextStartedActivityForResult().intent;
        assertNotNull(checkout);
        assertEquals("com.ss.android.huimai.pm.order.ViewOrderActivity", checkout.getComponent().getClassName());
        assertEquals("pre_order", checkout.getStringExtra("page"));
        ArrayList<?> products = (ArrayList<?>) checkout.getSerializableExtra("product_list");
        OrderProduct product = (OrderProduct) products.get(0);
        assertEquals("1001", product.getProductId());
        assertEquals("100112", product.getSkuId());
        assertEquals(1, product.getNum());
        // Buying leaves the cart untouched.
        assertTrue(cartItem("1001") == null);
    }
}
