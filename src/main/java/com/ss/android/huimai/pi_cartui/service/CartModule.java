/*
 * Cart UI entry point: it takes a CartNavigator and creates the cart's support Fragment.
 */
package com.ss.android.huimai.pi_cartui.service;

import android.support.v4.app.Fragment;

@com.bytedance.ies.sm.service.a_2(a = "com.ss.android.huimai.pm_cartui.CartModule",
        b = "com.ss.android.huimai.pm_cartui")
public interface CartModule {

    void setNavigator(CartNavigator navigator);

    Fragment createFragment();
}
