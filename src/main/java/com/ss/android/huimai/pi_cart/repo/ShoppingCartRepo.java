package com.ss.android.huimai.pi_cart.repo;

import com.ss.android.huimai.pi_cart.callback.CartCountListener;
import com.ss.android.huimai.pi_cart.model.CartInfo;
import com.ss.android.huimai.pi_cart.model.EditCartData;
import com.evsaria.android.utils.ApiResult;

/**
 * Every call returns an ApiResult wrapper rather than a bare value.
 */
@com.bytedance.ies.sm.service.a_2(a = "com.ss.android.huimai.pm_cart.ShoppingCartRepoModule",
        b = "com.ss.android.huimai.pm_cart")
public interface ShoppingCartRepo {

    void addListener(CartCountListener listener);

    ApiResult<Integer> getCartCount();

    ApiResult<Integer> addItem(String productId, String comboId, int comboNum, String campaignId);

    ApiResult<CartInfo> getCart();

    /**
     * shopIds is passed as one String, and selected as an int flag.
     */
    ApiResult<EditCartData> updateSelection(String cartIds, String shopIds, int selected);

    ApiResult<EditCartData> deleteCart(String cartIds, String shopIds);

    /**
     * quantity is the new combo count; selected goes with it as the is_ticked flag.
     */
    ApiResult<EditCartData> updateQuantity(String cartId, int quantity, int selected);

    ApiResult<Void> deleteExpiredCarts(String cartIds);

}
