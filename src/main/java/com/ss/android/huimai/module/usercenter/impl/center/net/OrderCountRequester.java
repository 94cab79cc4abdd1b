/*
 * Requests the order counts from the /order/ordercount endpoint through one shared instance. Each
 * reply is parsed by a fresh OrderCountParser and handed to the caller's RequestCallback.
 */
package com.ss.android.huimai.module.usercenter.impl.center.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.RequestCallback;

public class OrderCountRequester {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final OrderCountRequester instance = new OrderCountRequester();

    public static OrderCountRequester getInstance() {
        return instance;
    }

    private OrderCountRequester() {
    }

    public void fetchOrderCount(RequestCallback<OrderCountResult> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 924,
                new Class[]{RequestCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 924,
                    new Class[]{RequestCallback.class}, void.class);
            return;
        }
        // Nothing is returned here; the parsed result or an error reaches the caller only through
        // callback.
        ApiFactory.<OrderCountResult>newJsonRequest("/order/ordercount").send(new OrderCountParser(), callback);
    }
}
