/*
 * Implements the cart repository contract as one shared instance whose methods all forward
 * straight to the CartDataManager singleton. That manager makes the server call and sends any
 * cart-count notification. Names differ between the two layers: updateSelection maps to tickCart,
 * updateQuantity to editCart, addItem to addToCart and getCartCount to refreshCartCount. Results
 * come back unchanged, so callers see the manager's ApiResult, failures included.
 */
package com.ss.android.huimai.pm_cart;

import com.ss.android.huimai.pi_cart.callback.CartCountListener;
import com.ss.android.huimai.pi_cart.model.CartInfo;
import com.ss.android.huimai.pi_cart.model.EditCartData;
import com.ss.android.huimai.pi_cart.repo.ShoppingCartRepo;
import com.ss.android.huimai.pm_cart.manager.CartDataManager;
import com.evsaria.android.utils.ApiResult;

public class ShoppingCartRepoImpl implements ShoppingCartRepo {
    private ShoppingCartRepoImpl(){

    }
    /**
     * The holder class loads only on the first getInstance call, so the instance is created
     * lazily, and JVM class initialization guarantees that creation happens once.
     */
    private static class CartRepoHolder{
        private static final ShoppingCartRepoImpl INSTANCE = new ShoppingCartRepoImpl();
    }

    public static ShoppingCartRepoImpl getInstance(){
        return CartRepoHolder.INSTANCE;
    }

    @Override
    public ApiResult<CartInfo> getCart() {
        return CartDataManager.getInstance().getCartList();
    }

    @Override
    public ApiResult<EditCartData> deleteCart(String cartIds, String shopIds) {
        return CartDataManager.getInstance().deleteCart(cartIds, shopIds);
    }

    @Override
    public ApiResult<Void> deleteExpiredCarts(String cartIds) {
        return CartDataManager.getInstance().deleteExpiredCarts(cartIds);
    }

    @Override
    public ApiResult<EditCartData> updateSelection(String cartIds, String shopIds, int tick) {
        return CartDataManager.getInstance().tickCart(cartIds, shopIds, tick);
    }

    @Override
    public ApiResult<Integer> addItem(String productId, String comboId, int comboNum, String campaignId) {
        return CartDataManager.getInstance().addToCart(productId, comboId, comboNum, campaignId);
    }

    @Override
    public ApiResult<EditCartData> updateQuantity(String cartId, int comboNum, int tick) {
        return CartDataManager.getInstance().editCart(cartId, comboNum, tick);
    }

    @Override
    public void addListener(CartCountListener listener) {
        CartDataManager.getInstance().addListener(listener);
    }

    @Override
    public ApiResult<Integer> getCartCount() {
        // On success this also pushes the fetched count to every registered listener, besides
        // returning it.
        return CartDataManager.getInstance().refreshCartCount();
    }
}
