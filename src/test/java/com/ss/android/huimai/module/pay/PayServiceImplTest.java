package com.ss.android.huimai.module.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ss.android.huimai.module.alipay.AlipayServiceImpl;
import com.ss.android.huimai.module.wechat.WechatApiImpl;
import com.ss.android.shopping.base.pay.PayServices;
import com.evsaria.android.base.model.f.SharingCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay through the pay service as the host sets it up (PayServices over the WeChat and Alipay
 * services): with no WeChat app and the Alipay stand-in, no payment is reported as made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayServiceImplTest {

    private final List<String> events = new ArrayList<>();

    // PayServiceImpl's mapping: onSuccess is a made payment (status 0), onFailure a cancel (2),
    // onError any other failure (1), onAppNotInstalled a missing app (3); unbind ends each call.
    private final SharingCallback callback = new SharingCallback() {
        @Override
        public void onAppNotInstalled() {
            events.add("start");
        }

        @Override
        public void onSuccess(String platformId) {
            events.add("paid");
        }

        @Override
        public void onError(String platformId) {
            events.add("failed");
        }

        @Override
        public void onFailure(String platformId) {
            events.add("cancelled");
        }

        @Override
        public void bind(Object o) {
            events.add("bind");
        }

        @Override
        public void unbind() {
            events.add("finish");
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        WechatApiImpl.getInstance().setConfigProvider(app, () -> "wx_test_app");
        PayServiceImpl.getInstance().setProvider(app, new PayServices(WechatApiImpl.getInstance(), AlipayServiceImpl.getInstance()));
    }

    @Test
    public void alipayAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayServiceImpl.getInstance().pay(activity, "out_trade_no=\"1\"", "sign", "RSA", callback);
        // The Alipay call runs on a task thread and answers on the main looper.
        long deadline = System.currentTimeMillis() + 5000;
        while (!events.contains("finish") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertEquals("[bind, cancelled, finish]", events.toString());
    }

    @Test
    public void wechatPayWithoutTheAppAnswersUnpaid() {
        PayServiceImpl.getInstance().payOrder(RuntimeEnvironment.getApplication(), "partner", "prepay", "nonce",
                "1700000000", "Sign=WXPay", "sign", "100", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[bind, start, finish]", events.toString());
    }
}
