/*
 * Defines an order service bound by @ServiceInfo to a named module, letting callers show an order
 * dialog from a Fragment, open a pre-order page and register both an action listener and an
 * OrderActionPresenter.
 */
package com.ss.android.huimai.pi.order.service;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bytedance.ies.sm.service.ServiceInfo;
import com.evsaria.android.base.model.IOrderProduct;
import com.evsaria.android.base.model.e.ActionCallback;
import com.ss.android.huimai.pi.order.presenter.OrderActionPresenter;

import java.util.HashMap;

/**
 * className and name are plain strings, so the compiler does not check them; renaming the module
 * class must be matched here by hand.
 */
@ServiceInfo(className = "com.ss.android.huimai.pm.order.OrderServiceModule", name = "com.ss.android.huimai.pm.order")
public interface OrderService {
    void showOrderDialog(Fragment fragment, int requestCode, IOrderProduct product, HashMap<String, String> params);

    void setOrderListener(ActionCallback callback);

    /**
     * Kept apart from the ActionCallback that setOrderListener stores.
     */
    void setOrderPresenter(OrderActionPresenter presenter);

    void openPreOrderPage(Context activity, IOrderProduct product);
}
