/*
 * Keeps the shopping cart count in a LiveData that observers can watch. fetchCartCount asks the
 * user-center service whether the user is logged in, and only then calls queryCartCount.
 * queryCartCount reads the count once through TaskManager.runTask and reports it to a
 * DetailCallback, which posts the count, or null on failure. It also adds a listener to the cart
 * repo so that later count changes are posted to the same LiveData. Every write goes through
 * getCartCountLiveData with postValue, which LiveData accepts from any thread.
 */
package com.ss.android.shopping.base;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.detail.DetailCallback;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.pi_cart.callback.CartCountListener;
import com.ss.android.huimai.pi_cart.repo.ShoppingCartRepo;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.utils.ApiResult;
import com.evsaria.android.utils.TaskManager;
import com.evsaria.android.utils.log.DebugLog;

public class SuperbMainTabActivityModel extends ViewModel {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stays null until getCartCountLiveData is first called; read and write it only through that
     * getter so the instance exists.
     */
    private MutableLiveData<Integer> cartCountLiveData = null;

    public MutableLiveData<Integer> getCartCountLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3640, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3640, new Class[0], MutableLiveData.class);
        }
        // Created once, then the same instance is returned on every call, so observers and all the
        // callbacks below share one LiveData.
        if (cartCountLiveData == null) {
            cartCountLiveData = new MutableLiveData<>();
        }
        return cartCountLiveData;
    }


    public void fetchCartCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3641, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3641, new Class[0], Void.TYPE);
            return;
        }
        // When the user is not logged in nothing is queried, and the LiveData keeps whatever value
        // it already had, or none.
        boolean isLogin = ServiceLocator.getInstance().getService(UserCenterService.class).isLogin();
        if (isLogin) {
            //在登录的状态下去拉取一次cart count
            queryCartCount(new DetailCallback<Integer>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSuccess(Integer integer) {
                    if (PatchProxy.isSupport(new Object[]{integer}, this, patchRedirect, false, 3643, new Class[]{Integer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{integer}, this, patchRedirect, false, 3643, new Class[]{Integer.class}, Void.TYPE);
                        return;
                    }
                    // postValue passes the value to the main thread; if several posts arrive
                    // before it runs, observers only see the last one.
                    getCartCountLiveData().postValue(integer);
                }

                @Override
                public void onError(String error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, 3644, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, 3644, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    // Null marks a failed query, so observers must handle a null value instead of
                    // a count.
                    getCartCountLiveData().postValue(null);
                }
            });
        }
    }

    private void queryCartCount(final DetailCallback<Integer> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false, 3642, new Class[]{DetailCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false, 3642, new Class[]{DetailCallback.class}, Void.TYPE);
            return;
        }
        // If the repo cannot be created, neither the query nor the listener is set up and the
        // callback is never called.
        final ShoppingCartRepo cartRepo = ServiceFactory.create(ShoppingCartRepo.class);
        if (cartRepo != null) {
            TaskManager.getInstance().runTask(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3645, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3645, new Class[0], Void.TYPE);
                        return;
                    }
                    // Starts as null so that a thrown exception falls through to the error branch
                    // below.
                    ApiResult<Integer> result = null;
                    try {
                        result = cartRepo.getCartCount();
                    } catch (Throwable e) {
                        // Any Throwable is logged and swallowed; the callback is still told
                        // through onError.
                        DebugLog.logErrorWithThrowable("", "", e);
                    }

                    if (callback != null) {
                        // Example: a successful result with data 3 calls onSuccess(3); a failed
                        // result calls onError with its error message; an exception leaves result
                        // null and calls onError(null).
                        if (result != null && result.isSuccess()) {
                            Integer count = result.getData();
                            callback.onSuccess(count);
                        } else {
                            String error = result != null ? result.getErrorMessage() : null;
                            callback.onError(error);
                        }
                    }
                }
            });

            // Runs separately from the one-off query above and keeps posting each new count from
            // the repo into the same LiveData after that query ends.
            cartRepo.addListener(new CartCountListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onCartCountChanged(int count) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, patchRedirect, false, 3646, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, patchRedirect, false, 3646, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // The int is autoboxed to Integer here, so this path never posts null.
                    getCartCountLiveData().postValue(count);
                }
            });
        }
    }
}
