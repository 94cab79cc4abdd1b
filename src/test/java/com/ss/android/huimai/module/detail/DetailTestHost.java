/*
 * Stands in for the host side the detail module expects. The constructor does all the wiring: the
 * request layer's context, a proxy AppEnvironment given to HandyKitConfig, then the service
 * locator and a proxy DetailActionService registered with DetailModuleApi. The proxies answer by
 * method name, with false, 0 or null for anything they don't handle. Cart work runs on a fresh
 * thread and reports back through whichever callback type the page passed.
 */
package com.ss.android.huimai.module.detail;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.evsaria.android.base.model.IOrderProduct;
import com.evsaria.android.base.model.h.Account2;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.utils.ApiResult;
import com.ss.android.huimai.api.HostApiContext;
import com.ss.android.huimai.mi.detail.DetailCallback;
import com.ss.android.huimai.mi.detail.action.DetailActionService;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.pi.order.service.OrderService;
import com.ss.android.huimai.pi_cart.repo.ShoppingCartRepo;
import com.ss.android.huimai.pm.api.net.NetApiService;
import com.ss.android.huimai.pm.handykit.config.HandyKitConfig;
import com.ss.android.shopping.base.bridge3.AnimatorHelper;
import com.ss.android.shopping.base.bridge3.ResourceProvider;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * For tests: the host side that BaseApplication gives the detail page in the program (the request
 * layer's context, HandyKitConfig's environment and, through DetailModuleApi.registerAction, the
 * action service). The program's action service (shopping/base DetailActionImpl) is not in the
 * build yet; this one hands the calls that the detail page makes on as that class does: add to
 * cart and the cart count to the cart repository, buy to the order service. It records the toasts.
 */
public final class DetailTestHost {
    /**
     * Resource ids passed to showToast, in call order. The list is copy-on-write so the test
     * thread can read it while other threads add to it.
     */
    public final List<Integer> toasts = new CopyOnWriteArrayList<>();
    public final AppEnvironment environment;
    /**
     * Read at every isLoggedIn call, so a test can change it after construction and the page sees
     * the new value.
     */
    public boolean loggedIn;

    public DetailTestHost(Application app, boolean loggedIn) {
        this.loggedIn = loggedIn;
        // Every method of this proxy returns false.
        final Account2 account = (Account2) Proxy.newProxyInstance(Account2.class.getClassLoader(),
                new Class[]{Account2.class}, (proxy, method, args) -> false);
        final ResourceProvider deviceInfo = new ResourceProvider(app);
        final AnimatorHelper animator = new AnimatorHelper();
        // Four methods return the fixed objects built above; any other method returns false if it
        // is declared boolean, else null.
        environment = (AppEnvironment) Proxy.newProxyInstance(AppEnvironment.class.getClassLoader(),
                new Class[]{AppEnvironment.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContext":
                            return app;
                        case "getTosImageSwitch":
                            return account;
                        case "getDeviceInfo":
                            return deviceInfo;
                        case "getAnimatorFactory":
                            return animator;
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        // The request context and environment are set first. The service locator is then
        // initialised, since DetailModuleApi is looked up from it to register the actions.
        NetApiService.getInstance().setConfig(new HostApiContext(app, false).context);
        HandyKitConfig.getInstance().setConfig(environment);
        ServiceLocator.getInstance().init(app);
        ServiceLocator.getInstance().getService(DetailModuleApi.class).registerAction(actions());
    }

    private DetailActionService actions() {
        // Dispatches on the method name alone, so overloads share a branch. addToCart's arguments
        // are product id, SKU id, count and extra string at 0 to 3, with the listener at 4, as
        // cartTask reads them. Unhandled methods return false, 0 or null by return type.
        return (DetailActionService) Proxy.newProxyInstance(DetailActionService.class.getClassLoader(),
                new Class[]{DetailActionService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAppEnvironment":
                            return environment;
                        case "isLoggedIn":
                            return loggedIn;
                        case "getExtraParams":
                            return new HashMap<String, String>();
                        case "showToast":
                            toasts.add((Integer) args[0]);
                            return null;
                        case "fetchCartCount":
                            // A null item makes cartTask ask for the count instead of adding.
                            cartTask(null, (DetailCallback<Integer>) args[0]);
                            return null;
                        case "addToCart":
                            cartTask(args, (Listener<Integer, String>) args[4]);
                            return null;
                        case "showOrderDialog":
                            // Buying goes straight to OrderService with the fragment, the int, the
                            // product and the extra map as given.
                            ServiceLocator.getInstance().getService(OrderService.class).showOrderDialog((Fragment) args[0],
                                    (Integer) args[1], (IOrderProduct) args[2], (HashMap<String, String>) args[3]);
                            return null;
                        default:
                            return method.getReturnType() == boolean.class ? false
                                    : method.getReturnType() == int.class ? 0 : null;
                    }
                });
    }

    /** The cart count (no item) or adding an item, on another thread, as DetailActionImpl does. */
    @SuppressWarnings("unchecked")
    private static void cartTask(final Object[] item, final Object callback) {
        // Each call gets its own thread, so the callbacks run off the main thread and a test must
        // wait for them.
        new Thread(() -> {
            ShoppingCartRepo repo = ServiceLocator.getInstance().getService(ShoppingCartRepo.class);
            // A null extra becomes the empty string before it reaches addItem.
            ApiResult<Integer> result = item == null ? repo.getCartCount()
                    : repo.addItem((String) item[0], (String) item[1], (Integer) item[2], item[3] == null ? "" : (String) item[3]);
            // A null result counts as a failure with a null message.
            String error = result != null ? result.getMessage() : null;
            boolean ok = result != null && result.isSuccess();
            // The callback's type picks the report. A DetailCallback gets onSuccess or onError.
            // Anything else is taken as a Listener, which gets the data through onInput on success
            // and the message through onResult on failure.
            if (callback instanceof DetailCallback) {
                if (ok) {
                    ((DetailCallback<Integer>) callback).onSuccess(result.getData());
                } else {
                    ((DetailCallback<Integer>) callback).onError(error);
                }
            } else if (ok) {
                ((Listener<Integer, String>) callback).onInput(result.getData());
            } else {
                ((Listener<Integer, String>) callback).onResult(error);
            }
        }).start();
    }
}
