/*
 * Holds the cart screen's state as LiveData and runs each cart operation through ShoppingCartRepo
 * as a TaskManager task. refreshCart posts the fetched cart into cartResult. cartItems maps that
 * into a flat adapter list and sets the totals along the way. deleteCarts, updateSelection and
 * updateQuantity each post their raw result to their own LiveData. On success they also refresh
 * totalAmount and totalDiscount, and the last two refresh couponMap; updateQuantity does so only
 * when select is 1. Every task writes with postValue, so results can be published from any thread,
 * and observers get the latest posted value.
 */
package com.ss.android.huimai.pm_cartui.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.router.i;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ss.android.huimai.api.context.ApiContext;
import com.ss.android.huimai.pi_cart.model.CartInfo;
import com.ss.android.huimai.pi_cart.model.EditCartData;
import com.ss.android.huimai.pi_cart.model.ShoppingCart;
import com.ss.android.huimai.pi_cart.repo.ShoppingCartRepo;
import com.ss.android.huimai.pm.api.net.NetApiService;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.utils.ApiResult;
import com.evsaria.android.utils.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartViewModel extends ViewModel {

  /**
   * Latest cart fetch, written only by refreshCart and not exposed by any getter. Views see it
   * only through cartItems, which is derived from it.
   */
  private final MutableLiveData<ApiResult<CartInfo>> cartResult = new MediatorLiveData<>();
  private MutableLiveData<ApiResult<EditCartData>> deleteResult = new MutableLiveData<>();
  private final MutableLiveData<Integer> totalAmount = new MutableLiveData<>();
  private final MutableLiveData<String> totalDiscount = new MutableLiveData<>();
  private MutableLiveData<ApiResult<EditCartData>> selectionResult = new MutableLiveData<>();
  private MutableLiveData<Map<String, String>> couponMap = new MutableLiveData<>();
  private MutableLiveData<ApiResult<Void>> expiredDeleteResult = new MutableLiveData<>();
  private MutableLiveData<ApiResult<EditCartData>> quantityResult = new MutableLiveData<>();
  /**
   * Quantity to restore a row to after a failed quantity update, keyed by cartId; only
   * updateQuantity writes it.
   */
  private final MutableLiveData<Map<String, Integer>> previousQuantityMap = new MutableLiveData<>();


  // Flattens the cart into adapter items: each shop, its products, its coupon, then the expired goods.
  private final LiveData<ApiResult<List<MultiItemEntity>>> cartItems = Transformations
      .map(cartResult, new Function<ApiResult<CartInfo>, ApiResult<List<MultiItemEntity>>>() {

        // Transformations.map runs this on the main thread whenever cartResult changes while
        // cartItems has an active observer. That makes the setValue calls below legal, and it also
        // means that without an observer neither the list nor the totals are recomputed.
        @Override
        public ApiResult<List<MultiItemEntity>> apply(ApiResult<CartInfo> input) {
          if (input == null) {
            return ApiResult.empty();
          }
          if (!input.isSuccess()) {
            // Both network failure codes are replaced by a bare ApiResult.error(), while every
            // other failure is carried over through from(input, null).
            if(input.getCode() == ApiResult.CODE_NETWORK_UNAVAILABLE || input.getCode() == ApiResult.CODE_NETWORK_ERROR) {
              return ApiResult.error();
            }else {
              return ApiResult.from(input, null);
            }
          }
          List<MultiItemEntity> result = new ArrayList<>();
          if (input != null && input.isSuccess() && input.getData() != null) {
            // Totals are set before the list is built, so they still update when carts turns out
            // to be null below.
            totalDiscount.setValue(input.getData().getTotalDiscountAmount());
            totalAmount.setValue(input.getData().getTotalAmount());
            List<ShoppingCart> shopDataItem = input.getData().getCarts();
            // A successful response with no carts list yields from(input, null), which holds null
            // data rather than an empty list.
            if (shopDataItem == null) {
              return ApiResult.from(input, null);
            }
            // Rows go shop header, then its products, then its coupon row. For example, shop A
            // with two products and a coupon gives A, p1, p2, coupon.
            for (ShoppingCart item : shopDataItem) {
              result.add(item);
              // A shop with no products still appears as a header, but its coupon row is skipped
              // because the coupon check sits inside this branch.
              if (item.getCartProducts() != null && item.getCartProducts().size() > 0) {
                for (ShoppingCart.CartProduct product : item.getCartProducts()) {
                  // Products are changed in place: the shop id and the response timestamp are
                  // written onto the response's own model objects.
                  product.setShopId(item.getShopId());
                  product.setCurrentTime(input.getData().getTimestamp());
                  result.add(product);
                }

                if (item.getCouponInfo() != null && !TextUtils.isEmpty(item.getCouponInfo().getCouponDes())) {
                  result.add(item.getCouponInfo());
                }
              }
            }

            // Expired goods come last, under one title row. ExpireGoodsTitle is an inner class, so
            // it needs a ShoppingCart instance as its outer object.
            if (input.getData().getInvalidProducts() != null && input.getData().getInvalidProducts().size() > 0) {
              ShoppingCart parent = new ShoppingCart();
              ShoppingCart.ExpireGoodsTitle title = parent.new ExpireGoodsTitle();
              // The title text starts with the count of invalid products, for example 3 invalid
              // products give "3件宝贝失效".
              title.setExpireGoodsTitle(input.getData().getInvalidProducts().size() + "件宝贝失效");
              result.add(title);
              result.addAll(input.getData().getInvalidProducts());
            }
          }
          // With no carts but some invalid products, the list holds only the title row and those
          // products.
          return ApiResult.from(input, result);
        }
      });


  public LiveData<Integer> getTotalAmount() {
    return totalAmount;
  }

  public LiveData<String> getTotalDiscount() {
    return totalDiscount;
  }

  public LiveData<ApiResult<List<MultiItemEntity>>> getCartItems() {
    return cartItems;
  }

  public LiveData<ApiResult<EditCartData>> getSelectionResult() {
    return selectionResult;
  }

  public LiveData<ApiResult<EditCartData>> getDeleteResult() {
    return deleteResult;
  }

  public LiveData<ApiResult<Void>> getExpiredDeleteResult() {
    return expiredDeleteResult;
  }

  public LiveData<ApiResult<EditCartData>> getQuantityResult() {
    return quantityResult;
  }

  public LiveData<Map<String, Integer>> getPreviousQuantityMap() {
    return previousQuantityMap;
  }

  public LiveData<Map<String, String>> getCouponMap() {
    return couponMap;
  }

  /**
   * Appends shopId to the URL as is, so shopId 42 gives ...index?id=42, then passes that URL and
   * the title to i.a under "//browser".
   */
  public void openShopPage(Context context, String title, String shopId) {
    i.a(context, "//browser")
        .a("title", title)
        .a("url", "https://store.example/views/shop/index?id=" + shopId).a();
  }

  /**
   * Same as openShopPage, but for the pay page, with payType as the pay_type query value.
   */
  public void openPayPage(Context context, String title, String payType) {
    i.a(context, "//browser")
        .a("title", title)
        .a("url", "https://store.example/views/cart/pay?pay_type=" + payType).a();
  }

  /**
   * If no ShoppingCartRepo is registered, nothing is posted and cartItems keeps its last value.
   */
  public void refreshCart() {
    TaskManager.getInstance().runTask(new Runnable() {
      @Override
      public void run() {
        ShoppingCartRepo shoppingCartRepo = ServiceLocator.getInstance().getService(ShoppingCartRepo.class);
        if (shoppingCartRepo != null) {
          ApiResult<CartInfo> cartData = shoppingCartRepo.getCart();
          cartResult.postValue(cartData);
        }
      }
    });
  }

  public void deleteCarts(Context context, final String cartIds, final String shopIds) {
    TaskManager.getInstance().runTask(new Runnable() {
      @Override
      public void run() {
        ShoppingCartRepo shoppingCartRepo = ServiceLocator.getInstance().getService(ShoppingCartRepo.class);
        ApiResult<EditCartData> cartData = shoppingCartRepo.deleteCart(cartIds, shopIds);
        if (cartData != null && cartData.isSuccess() && cartData.getData() != null) {
          totalAmount.postValue(cartData.getData().getTotalAmount());
          totalDiscount.postValue(cartData.getData().getTotalDiscountAmount());
        } else if (cartData != null && (cartData.getCode() == 10005 || cartData.getCode() == 10018)) {
          // Only codes 10005 and 10018 are passed to reportError. Other failures reach observers
          // only through deleteResult.
          ApiContext config = NetApiService.getInstance().getConfig();
          if (config != null) {
            config.reportError(cartData.getMessage());
          }
        }
        // Posted in every case, null included, after the totals on success.
        deleteResult.postValue(cartData);
      }
    });
  }

  public void updateSelection(Context context, final String cartIds, final String shopIds, final int selected) {
    TaskManager.getInstance().runTask(new Runnable() {
      @Override
      public void run() {
        ShoppingCartRepo shoppingCartRepo = ServiceLocator.getInstance().getService(ShoppingCartRepo.class);
        ApiResult<EditCartData> cartData = shoppingCartRepo.updateSelection(cartIds, shopIds, selected);
        if (cartData != null && cartData.isSuccess() && cartData.getData() != null) {
          totalAmount.postValue(cartData.getData().getTotalAmount());
          totalDiscount.postValue(cartData.getData().getTotalDiscountAmount());
          // A new map replaces couponMap on each success. If two coupons share a shop id, the
          // later one wins.
          Map<String, String> couponDes = new HashMap<>();
          for (ShoppingCart.Coupon m : cartData.getData().getCouponList()) {
            couponDes.put(m.getShopId(), m.getCouponDes());
          }
          couponMap.postValue(couponDes);
        } else if (cartData != null && (cartData.getCode() == 10005 || cartData.getCode() == 10018)) {
          ApiContext config = NetApiService.getInstance().getConfig();
          if (config != null) {
            config.reportError(cartData.getMessage());
          }
        }
        // Posted in every case, null included, after any totals and coupon map above.
        selectionResult.postValue(cartData);
      }
    });
  }

  /**
   * Unlike the other edits, this posts the repo result without touching the totals or reporting
   * errors.
   */
  public void deleteExpiredCarts(final String cartId) {
    TaskManager.getInstance().runTask(new Runnable() {
      @Override
      public void run() {
        ShoppingCartRepo shoppingCartRepo = ServiceLocator.getInstance().getService(ShoppingCartRepo.class);
        ApiResult<Void> cartDelete = shoppingCartRepo.deleteExpiredCarts(cartId);
        expiredDeleteResult.postValue(cartDelete);
      }
    });
  }

  public void updateQuantity(Context context, final String cartId, final int quantity, final int select,
                             final int previousQuantity) {
    TaskManager.getInstance().runTask(new Runnable() {
      @Override
      public void run() {
        ShoppingCartRepo shoppingCartRepo = ServiceLocator.getInstance().getService(ShoppingCartRepo.class);
        ApiResult<EditCartData> cartData = shoppingCartRepo.updateQuantity(cartId, quantity, select);
        // Totals and coupons are refreshed only when select is 1, so a successful change to an
        // unselected row leaves them as they were.
        if (cartData != null && cartData.isSuccess() && cartData.getData() != null && select==1) {
          totalAmount.postValue(cartData.getData().getTotalAmount());
          totalDiscount.postValue(cartData.getData().getTotalDiscountAmount());
          Map<String, String> couponDes = new HashMap<>();
          for (ShoppingCart.Coupon m : cartData.getData().getCouponList()) {
            couponDes.put(m.getShopId(),m.getCouponDes());
          }
          couponMap.postValue(couponDes);
        }

        // On any failure, publishes a single-entry map from this cartId to the caller's
        // previousQuantity, replacing any earlier map.
        if(cartData != null && !cartData.isSuccess()){
          Map<String, Integer> previousQuantities = new HashMap<>();
          previousQuantities.put(cartId,previousQuantity);
          previousQuantityMap.postValue(previousQuantities);
        }

        // Same error reporting as deleteCarts, limited to failed results.
        if (cartData != null && !cartData.isSuccess() && (cartData.getCode() == 10005 || cartData.getCode() == 10018)) {
          ApiContext config = NetApiService.getInstance().getConfig();
          if (config != null) {
            config.reportError(cartData.getMessage());
          }
        }
        // Posted in every case, null included, after any totals, coupons or previous-quantity map
        // above.
        quantityResult.postValue(cartData);
      }
    });
  }
}
