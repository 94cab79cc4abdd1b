package com.ss.android.huimai.module.detail.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.module.detail.model.net.ProductDynamic;
import com.evsaria.android.base.model.detail.ProductStatic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScratchDetailDebugTest {
    @Test
    public void debug() throws Exception {
        BackendNetwork.start();
        com.ss.android.huimai.pm.api.net.NetApiService.getInstance().setConfig(new com.ss.android.huimai.api.HostApiContext(org.robolectric.RuntimeEnvironment.getApplication(), false).context);
        final Object[] got = new Object[4];
        ProductApi.getProductStatic("1001", null, new BaseRequestCallback<ProductStatic>() {
            @Override public void onSuccess(ApiResponse<ProductStatic> r) { got[0] = r; System.out.println("STATIC OK " + r.getData().getName() + " st=" + r.getData().getStatus() + " cs=" + r.getData().getCheck_status()); }
            @Override public void onFailure(ApiResponse<ProductStatic> r) { got[0] = r; System.out.println("STATIC FAIL " + r); }
        });
        ProductApi.getProductDynamic("1001", null, new BaseRequestCallback<ProductDynamic>() {
            @Override public void onSuccess(ApiResponse<ProductDynamic> r) { got[1] = r; System.out.println("DYN OK " + r.getData()); }
            @Override public void onFailure(ApiResponse<ProductDynamic> r) { got[1] = r; System.out.println("DYN FAIL " + r); }
        });
        for (int i = 0; i < 300 && (got[0] == null || got[1] == null); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("DONE " + got[0] + " " + got[1]);
        BackendNetwork.stop();
    }
}
