/*
 * Wraps CartApi calls in a process-wide singleton and keeps registered listeners informed of the
 * cart count. On success, loading the list, deleting and deleting expired items each trigger a
 * follow-up count request, and its value goes to the listeners. Adding pushes the count returned
 * by the add call itself. editCart and tickCart pass straight through without notifying.
 * Notification runs synchronously on the caller's thread before the method returns.
 */
package com.ss.android.huimai.pm_cart.manager;

import com.ss.android.huimai.pi_cart.callback.CartCountListener;
import com.ss.android.huimai.pi_cart.model.CartInfo;
import com.ss.android.huimai.pi_cart.model.EditCartData;
import com.ss.android.huimai.pm_cart.api.CartApi;
import com.evsaria.android.utils.ApiResult;

import java.util.HashSet;

/**
 * Fetches cart data from the server and notifies listeners of the cart count.
 */

public class CartDataManager {
    /**
     * Because this is a set, registering the same listener twice stores it once, so it is notified
     * once per change.
     */
    private HashSet<CartCountListener> listeners = new HashSet<>();

    private CartDataManager() {

    }
    private static class CartDataManagerHolder{
        private static CartDataManager INSTANCE = new CartDataManager();
    }

    public static CartDataManager getInstance() {
        return CartDataManagerHolder.INSTANCE;
    }

    public void addListener(CartCountListener listener){
        listeners.add(listener);
    }
    public ApiResult<CartInfo> getCartList() {
        ApiResult<CartInfo> result = CartApi.fetchCartList();
        if (result != null && result.isSuccess()) {
            // The count does not come from the list response; a separate server round trip
            // supplies it, and if that fails the returned list result is unaffected.
            refreshCartCount();
        }
        return result;
    }

    public ApiResult<Integer> addToCart(String productId, String comboId, int comboNum, String campaignId) {
        ApiResult<Integer> result = CartApi.addToCart(productId, comboId, comboNum, campaignId);
        if (result != null && result.isSuccess()) {
            Integer num = result.getData();
            // getData may be null here; notifyListeners turns that into 0.
            notifyListeners(num);
        }

        return result;
    }

    public ApiResult<Integer> refreshCartCount(){
        ApiResult<Integer> result = CartApi.fetchCartCount();
        if (result != null && result.isSuccess()) {
            Integer num = result.getData();
            notifyListeners(num);
        }
        return result;
    }

    public ApiResult<EditCartData> deleteCart(String cartIds, String shopIds){
        ApiResult<EditCartData> result = CartApi.deleteCart(cartIds, shopIds);
        if (result != null && result.isSuccess()) {
            refreshCartCount();
        }
        return result;
    }

    public ApiResult<EditCartData> editCart(String cartId, int comboNum, int isTicked){
        return CartApi.editCart(cartId, comboNum, isTicked);
    }

    public ApiResult<Void> deleteExpiredCarts(String cartIds){
        ApiResult<Void> result = CartApi.deleteExpiredCarts(cartIds);
        if (result != null && result.isSuccess()) {
            refreshCartCount();
        }
        return result;
    }

    public ApiResult<EditCartData> tickCart(String cartIds,String shopIds,int isTicked){
        return CartApi.tickCart(cartIds, shopIds, isTicked);
    }

    private void notifyListeners(Integer count){
        if(!listeners.isEmpty()){
            for(CartCountListener listener:listeners) {
                // A null count is reported as 0, so listeners always receive a plain int.
                listener.onCartCountChanged(count  == null ? 0 : count);
            }
        }
    }


}
