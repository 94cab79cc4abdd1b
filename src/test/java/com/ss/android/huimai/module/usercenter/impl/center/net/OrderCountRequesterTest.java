/*
 * Checks OrderCountRequester's per-status counts against the orders the backend holds for one
 * user. setUp starts the program fresh and keeps the backend it returns, so the test can add an
 * order before making the request, and tearDown clears the user value and stops the program. The
 * callback stores the response data, and a polling loop idles the main looper until that data
 * arrives.
 */
package com.ss.android.huimai.module.usercenter.impl.center.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.common.applog.AppLog;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.start.StartSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OrderCountRequesterTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = StartSupport.startFresh();
        // Creates the lazily loaded application now that the fresh start is prepared.
        RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppLog.a(0L);
        StartSupport.stopFresh();
    }

    /** The mine tab's order counts follow the signed-in user's orders that the backend holds, status by status. */
    @Test
    public void countsFollowTheOrders() throws Exception {
        // The same number is the user_id on the order added below.
        AppLog.a(13800000001L);
        synchronized (backend.data()) {
            // Added under the backend's lock and before the fetch, so the counts that come back
            // include this after_sale order.
            backend.list("usercenter_orders").put(new JSONObject().put("id", "9005").put("status", "after_sale").put("user_id", "13800000001"));
        }
        final AtomicReference<OrderCountResult> result = new AtomicReference<>();
        OrderCountRequester.getInstance().fetchOrderCount(new BaseRequestCallback<OrderCountResult>() {
            @Override
            public void onSuccess(ApiResponse<OrderCountResult> response) {
                result.set(response.getData());
            }

            @Override
            public void onFailure(ApiResponse<OrderCountResult> response) {
            }
        });
        // Up to 500 rounds of 10 ms, about five seconds; assertNotNull then reports a fetch that
        // never answered.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result.get());
        assertEquals(2, result.get().getNotPay());
        assertEquals(0, result.get().getStockUp());
        assertEquals(1, result.get().getDelivery());
        assertEquals(1, result.get().getComment());
        assertEquals(1, result.get().getAfterSale());
    }
}
