/*
 * Callback that is handed a cart count as an int.
 */
package com.ss.android.huimai.pi_cart.callback;

public interface CartCountListener {

    void onCartCountChanged(int count);

}
