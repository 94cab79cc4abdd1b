/*
 * Provides the cart UI to other modules as one shared instance, which stores the navigator passed
 * to setNavigator and creates cart fragments on request.
 */
package com.ss.android.huimai.pm_cartui;

import android.support.v4.app.Fragment;

import com.ss.android.huimai.pi_cartui.service.CartNavigator;
import com.ss.android.huimai.pm_cartui.cart.CartFragment;

public class CartUiServiceImpl implements com.ss.android.huimai.pi_cartui.service.CartModule {

    private CartNavigator navigator;

    private CartUiServiceImpl(){

    }

    private static class CartUiServiceHolder{
        private static final CartUiServiceImpl INSTANCE = new CartUiServiceImpl();
    }

    public static CartUiServiceImpl getInstance(){
        return CartUiServiceHolder.INSTANCE;
    }

    @Override
    public void setNavigator(CartNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Returns null until setNavigator has been called.
     */
    public CartNavigator getNavigator(){
        return this.navigator;
    }

    @Override
    public Fragment createFragment() {

        // Each call builds a new fragment without arguments, so unlike the one in CartActivity it
        // carries no is_show_back flag.
        return new CartFragment();
    }
}
