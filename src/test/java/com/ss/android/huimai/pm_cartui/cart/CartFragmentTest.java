/*
 * Drives the cart screen end to end: products are put into the cart through the repository,
 * CartActivity is built, and waitFor keeps running the main looper until the list, the total text
 * or the empty state match the backend. A click on a row's plus button, and clicks on the edit and
 * settlement buttons, are checked against the backend's stored cart rows. Those rows are read
 * through comboNumOnServer or through the backend's list directly. The backend and the image
 * loader are set up before the service locator, and the backend is stopped after each test.
 */
package com.ss.android.huimai.pm_cartui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evsaria.android.shell.ServiceLocator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.pi_cart.repo.ShoppingCartRepo;
import com.ss.android.huimai.pm_cartui.CartActivity;
import com.ss.android.huimai.pm_cartui.R;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CartFragmentTest {
    private Backend backend;
    private ShoppingCartRepo repo;

    @Before
    public void setUp() {
        backend = BackendNetwork.start();
        // Fresco's native loader reads the library folder, which the host leaves unset
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(RuntimeEnvironment.getApplication());
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        repo = ServiceLocator.getInstance().getService(ShoppingCartRepo.class);
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    /**
     * The condition waitFor polls; it may throw to fail the test at once.
     */
    private interface Check {
        boolean done();
    }

    /**
     * Idles the main looper and then checks the condition, repeating for up to 10 seconds with a
     * 20 ms sleep between tries. A timeout or an interrupt fails the test with an AssertionError.
     */
    private static void waitFor(Check check) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.done()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Returns combo_num of the first stored cart row whose product_id matches, or 0 when none
     * does, so a missing row reads the same as a quantity of 0.
     */
    private int comboNumOnServer(String productId) throws Exception {
        JSONArray cart = backend.list("content_cart");
        for (int i = 0; i < cart.length(); i++) {
            JSONObject item = cart.getJSONObject(i);
            if (productId.equals(item.optString("product_id"))) {
                return item.optInt("combo_num");
            }
        }
        return 0;
    }

    @Test
    public void cartListsProductsByShopWithTheirTotalAndPlusRaisesTheQuantity() throws Exception {
        repo.addItem("3001", "30011", 1, "");
        repo.addItem("3003", "30031", 1, "");
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.cartui_list);
        waitFor(new Check() {
            @Override
            public boolean done() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= 4;
            }
        });
        // two shops, each followed by its product
        assertEquals(4, list.getAdapter().getItemCount());
        // One unit of each product: 59 + 88 = 147, shown without decimals.
        assertEquals("¥ 147", ((TextView) activity.findViewById(R.id.cartui_tv_total)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_cart).getVisibility());

        // A fixed 1080 x 1920 measure and layout makes the list bind its rows as child views.
        // Without this step getChildCount would be 0 and no plus button could be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View plus = null;
        // Stops at the first row whose name view holds the text; rows with no name view are passed
        // over by the null check.
        for (int i = 0; i < list.getChildCount() && plus == null; i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.cartui_tv_goods_name);
            if (name != null && name.getText().toString().contains("T恤")) {
                plus = row.findViewById(R.id.cartui_tv_goods_add);
            }
        }
        // The quantity goes from 1 to 2, so the test waits for the backend's stored row for 3001
        // to show 2.
        plus.performClick();
        waitFor(new Check() {
            @Override
            public boolean done() {
                try {
                    return comboNumOnServer("3001") == 2;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    @Test
    public void deletingTheLastItemShowsTheEmptyState() {
        // 白色 礼盒款 of the detail page's product, priced as that SKU
        repo.addItem("1001", "100112", 1, "");
        final CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.cartui_list);
        waitFor(new Check() {
            @Override
            public boolean done() {
                // One shop row plus its one product row.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("¥ 49.9", ((TextView) activity.findViewById(R.id.cartui_tv_total)).getText().toString());
        // 编辑, then 删除 with the item ticked
        activity.findViewById(R.id.cartui_tv_edit).performClick();
        activity.findViewById(R.id.cartui_tv_settlement).performClick();
        waitFor(new Check() {
            @Override
            public boolean done() {
                return activity.findViewById(R.id.empty_cart).getVisibility() == View.VISIBLE;
            }
        });
        // Once the empty state shows, the backend must hold no cart rows and the bottom bar must
        // be hidden.
        assertEquals(0, backend.list("content_cart").length());
        assertEquals(View.GONE, activity.findViewById(R.id.cartui_bottom).getVisibility());
    }
}
