/*
 * Tests checkout through PreOrderViewModel against a local backend, with NetApiService's config
 * wrapping the real host context so that each runInBackground request gets its own tracked thread.
 * open builds the view model and waits until the address is posted and every request thread has
 * ended; tests then submit and read the backend's orders, coupons and text messages while holding
 * the lock on data(). notPaid reads the mine tab's count through OrderCountRequester, and sms with
 * confirm drive the captcha dialog. The tests cover an unpaid order, a coupon chosen at checkout,
 * the SMS code above a threshold, the address result and a refused submit with no address.
 */
package com.ss.android.huimai.pm.order.impl.preorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaria.android.base.model.IOrderProduct;
import com.evsaria.android.base.model.detail.sku.OrderProduct;
import com.ss.android.huimai.R;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.HostApiContext;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.api.context.ApiContext;
import com.ss.android.huimai.api.handler.parser.EmptyBodyParser;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;
import com.ss.android.huimai.module.usercenter.impl.center.net.OrderCountRequester;
import com.ss.android.huimai.module.usercenter.impl.center.net.OrderCountResult;
import com.ss.android.huimai.pm.api.net.NetApiService;
import com.ss.android.huimai.pm.campaign.impl.popup.NewCustomerProvider;
import com.ss.android.huimai.pm.order.impl.preorder.adapter.PreorderAdapter;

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
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Checkout: the pre-order from the backend, then the order placed there (and kept unpaid). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreOrderViewModelTest {

    /**
     * Local backend; its data() object is the lock used whenever its lists are read or changed.
     */
    private Backend backend;
    /** The threads the requests run on, so that a test can wait until a request is done with. */
    private final List<Thread> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // the popup listeners that earlier tests' screens left behind (their view models never
        // cleared) would take this test's sign-in as a cue to show popups of a gone application
        ReflectionHelpers.setField(NewCustomerProvider.getInstance(), "listeners", null);
        // The host context that the proxy below forwards every call to, except runInBackground.
        final ApiContext host = new HostApiContext(RuntimeEnvironment.getApplication(), false).context;
        NetApiService.getInstance().setConfig((ApiContext) Proxy.newProxyInstance(ApiContext.class.getClassLoader(),
                new Class[]{ApiContext.class}, (proxy, method, args) -> {
                    if (method.getName().equals("runInBackground")) {
                        // Each request runs on its own recorded thread, so the waits can check
                        // that none is alive; the list is copy-on-write because threads are added
                        // while tests stream it.
                        Thread thread = new Thread((Runnable) args[0]);
                        requests.add(thread);
                        thread.start();
                        return null;
                    }
                    // Every other call goes to the host context unchanged.
                    return method.invoke(host, args);
                }));
        // The backend starts after the config is set, so requests go through the proxy.
        backend = BackendNetwork.start();
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    /**
     * Up to 500 tries at 10 ms, about 5 seconds, idling the main looper each time; it returns
     * without failing when time runs out.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private PreOrderViewModel open(ArrayList<IOrderProduct> products) throws InterruptedException {
        final PreOrderViewModel viewModel = new PreOrderViewModel();
        // Starts the pre-order request on a recorded thread.
        viewModel.initData("detail", products, new HashMap<String, String>());
        // the request thread posts the address to the main looper and only then lets the screen
        // submit (requesting = false): wait for both, or a submit may be dropped
        waitFor(() -> viewModel.getAddressLiveData().getValue() != null && requests.stream().noneMatch(Thread::isAlive));
        return viewModel;
    }

    /**
     * Counts the backend's stored orders while holding its lock.
     */
    private int orders() {
        synchronized (backend.data()) {
            return backend.list("campaign_orders").length();
        }
    }

    /** The mine tab's 待付款 count, as the backend answers it. */
    private int notPaid() throws InterruptedException {
        // The callback may run on a request thread, so the result is handed over through an atomic
        // reference.
        final AtomicReference<OrderCountResult> counts = new AtomicReference<>();
        OrderCountRequester.getInstance().fetchOrderCount(new BaseRequestCallback<OrderCountResult>() {
            @Override
            public void onSuccess(ApiResponse<OrderCountResult> response) {
                counts.set(response.getData());
            }

            @Override
            public void onFailure(ApiResponse<OrderCountResult> response) {
            }
        });
        waitFor(() -> counts.get() != null);
        // The not-paid count from the backend's answer.
        return counts.get().getNotPay();
    }

    @Test
    public void preOrderThenOrderIsPlacedUnpaid() throws Exception {
        // Read first so the check compares the change, not a count fixed in advance.
        int notPaid = notPaid();
        ArrayList<IOrderProduct> products = new ArrayList<>();
        // 白色 礼盒款, the dearer SKU of the product
        products.add(new OrderProduct("1001", "100112", "", "500", 2));
        PreOrderViewModel viewModel = open(products);
        // the default address of the user comes with the pre-order
        assertTrue(viewModel.getAddressLiveData().getValue().contains("建国路88号院2号楼"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Submits with no extra data and the flag false.
        viewModel.submitOrder(activity, null, false);
        waitFor(() -> orders() > 0);

        assertEquals(1, orders());
        JSONObject order;
        synchronized (backend.data()) {
            order = backend.list("campaign_orders").getJSONObject(0);
        }
        // The user's default address id goes into the order.
        assertEquals("1001", order.getString("address_id"));
        // 4990 per item × 2 = 9980, the amount in hundredths.
        assertEquals(4990 * 2, order.getInt("pay_amount"));
        assertEquals("not_pay", order.getString("status"));
        // The first product of the first shop in the placed order.
        JSONObject product = order.getJSONArray("shop_list").getJSONObject(0).getJSONArray("product_list").getJSONObject(0);
        assertEquals(2, product.getInt("combo_num"));
        // the order the backend has taken waits for payment on the mine tab
        assertEquals(notPaid + 1, notPaid());
    }

    /**
     * A coupon taken on the detail page, chosen for the shop's coupon row (the chooser page's
     * answer as SetResultMethod hands it back: the id under "", the meta id, the row as "source"),
     * comes off the checkout's total and the order placed.
     */
    @Test
    public void couponTakenOnTheDetailPageIsChosenAtCheckout() throws Exception {
        // the detail page's coupon sheet takes 满39减5 (SkuDialog.receiveCoupon)
        ApiRequest claim = ApiFactory.newJsonRequest("/coupon/applyCoupon");
        claim.addParam("coupon_meta_id", "m1001");
        claim.send(new EmptyBodyParser(), new BaseRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
            }

            @Override
            public void onFailure(ApiResponse<Object> response) {
            }
        });
        // The isEmpty check keeps the wait from passing before the claim's thread has started.
        waitFor(() -> requests.stream().noneMatch(Thread::isAlive) && !requests.isEmpty());
        ArrayList<IOrderProduct> products = new ArrayList<>();
        products.add(new OrderProduct("1001", "100111", "", "500", 1));
        PreOrderViewModel viewModel = open(products);
        PreorderAdapter adapter = new PreorderAdapter(0, null);
        viewModel.bindTo(adapter);
        int row = 0;
        // Finds the first row of view type 5; its position goes back as the "source" extra.
        while (adapter.getItemViewType(row) != 5) {
            row++;
        }
        // 39.9 before the coupon: one item of SKU 100111.
        assertEquals("39.9", viewModel.getTotalLiveData().getValue());

        Intent chosen = new Intent().putExtra("result", new JSONObject().put("", "um1001").put("metaId", "m1001").toString())
                .putExtra("source", String.valueOf(row));
        // Request code 1 with RESULT_OK hands the chosen coupon to the view model, which requests
        // the new total.
        viewModel.onActivityResult(1, Activity.RESULT_OK, chosen);
        // 39.9 − 5 = 34.9 once the 满39减5 coupon applies.
        waitFor(() -> "34.9".equals(viewModel.getTotalLiveData().getValue()) && requests.stream().noneMatch(Thread::isAlive));
        assertEquals("34.9", viewModel.getTotalLiveData().getValue());

        viewModel.submitOrder(Robolectric.buildActivity(Activity.class).setup().get(), null, false);
        waitFor(() -> orders() > 0);
        synchronized (backend.data()) {
            // 34.9 becomes 3490 in hundredths.
            assertEquals(3490, backend.list("campaign_orders").getJSONObject(0).getInt("pay_amount"));
            // The claimed coupon is marked used by the order.
            assertTrue(backend.list("campaign_user_coupons").getJSONObject(0).getBoolean("used"));
        }
    }

    @Test
    public void aboveTheThresholdOnlyTheSentSmsCodeIsTaken() throws Exception {
        ArrayList<IOrderProduct> products = new ArrayList<>();
        // 13 x 39.9, above campaign_sms_threshold
        products.add(new OrderProduct("1001", "100111", "", "500", 13));
        PreOrderViewModel viewModel = open(products);
        final List<Object> asked = new CopyOnWriteArrayList<>();
        // Records each captcha prompt; observeForever needs no lifecycle owner.
        viewModel.getCaptchaLiveData().observeForever(asked::add);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        viewModel.submitOrder(activity, null, false);
        // The first submit asks for a captcha once and places no order.
        waitFor(() -> asked.size() == 1 && requests.stream().noneMatch(Thread::isAlive));
        // the dialog asks the backend to text a code to the address's phone
        viewModel.showCaptcha(activity, activity.getSupportFragmentManager());
        // Waits until the backend has recorded a sent code.
        waitFor(() -> sms() != null);
        // A code typed by the test rather than read from the backend; it gets a second prompt and
        // no order.
        confirm("0000");
        waitFor(() -> asked.size() == 2 && requests.stream().noneMatch(Thread::isAlive));
        assertEquals(0, orders());

        viewModel.showCaptcha(activity, activity.getSupportFragmentManager());
        // Showing the dialog again sends a new code; waiting for one different from the last picks
        // up the fresh one.
        String sent = sms();
        waitFor(() -> !sent.equals(sms()));
        confirm(sms());
        waitFor(() -> orders() > 0);
        assertEquals(1, orders());
        // Still two prompts: the correct code places the order without another.
        assertEquals(2, asked.size());
    }

    /** The code of the last text message that the backend sent. */
    private String sms() {
        synchronized (backend.data()) {
            JSONArray sent = backend.list("campaign_sms");
            // The code of the last entry, or null when nothing has been sent.
            return sent.length() == 0 ? null : sent.optJSONObject(sent.length() - 1).optString("code");
        }
    }

    /** Types the code into the captcha dialog and confirms it. */
    private static void confirm(String code) {
        // The captcha dialog is the most recently shown one.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit_captcha)).setText(code);
        find(dialog, "确认").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Depth-first search returning the first TextView whose text matches character for
        // character.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The address list closed with no result data leaves the address chosen there before as it is. */
    @Test
    public void addressListClosedWithoutDataKeepsTheChosenAddress() throws Exception {
        synchronized (backend.data()) {
            // Adds a second, non-default address that the address list can return.
            backend.list("usercenter_addresses").put(new JSONObject().put("id", "1002").put("receiver_name", "李四")
                    .put("phone", "13900000002").put("detail", "中关村大街1号").put("is_default", false));
        }
        ArrayList<IOrderProduct> products = new ArrayList<>();
        products.add(new OrderProduct("1001", "100111", "", "500", 1));
        PreOrderViewModel viewModel = open(products);
        // Request code 3 with an AddressBean under "data" chooses that address.
        viewModel.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data",
                new AddressBean("1002", "李四", "13900000002", null, null, null, "中关村大街1号", false)));
        waitFor(() -> "中关村大街1号".equals(viewModel.getAddressLiveData().getValue()) && requests.stream().noneMatch(Thread::isAlive));
        assertEquals("中关村大街1号", viewModel.getAddressLiveData().getValue());

        // Cancelled with no intent: the chosen address must stay.
        viewModel.onActivityResult(3, Activity.RESULT_CANCELED, null);
        // This waits for a change that should not come, so it runs its full time before the assert
        // checks the value.
        waitFor(() -> !"中关村大街1号".equals(viewModel.getAddressLiveData().getValue()));
        assertEquals("中关村大街1号", viewModel.getAddressLiveData().getValue());
    }

    @Test
    public void submitWithoutAddressIsRefused() throws Exception {
        synchronized (backend.data()) {
            // No addresses: the pre-order comes back with none to show.
            backend.data().put("usercenter_addresses", new JSONArray());
        }
        ArrayList<IOrderProduct> products = new ArrayList<>();
        // Product 1002 with an empty SKU id.
        products.add(new OrderProduct("1002", "", "", "500", 1));
        PreOrderViewModel viewModel = open(products);
        assertEquals("点击添加收货地址", viewModel.getAddressLiveData().getValue());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        viewModel.submitOrder(activity, null, false);
        // The refusal shows in the title prompt.
        waitFor(() -> "请选择收货地址".equals(viewModel.getTitleLiveData().getValue()));

        assertEquals("请选择收货地址", viewModel.getTitleLiveData().getValue());
        assertEquals(0, orders());
        // The activity is not closed, so the user stays on checkout.
        assertFalse(activity.isFinishing());
    }
}
