/*
 * Implements ArticleDataService by handing each request to another component. The detail, order
 * and user-center services come from d.a, sharing goes to ShareHelper, and display metrics come
 * from a new ResourceProvider. When d.a yields null, the methods that use it return null or do
 * nothing, and any callback or listener passed in is never called. The class adds no instance
 * fields, and every call looks its service up again. Each method first lets PatchProxy dispatch to
 * an installed hot patch.
 */
package com.ss.android.shopping.base.bridge;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bytedance.ies.servicemanager.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.mi.usercenter.UserCenterCallback;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.pi.article.resource.ArticleDataService;
import com.ss.android.huimai.pi.order.service.OrderService;
import com.ss.android.shopping.base.bridge3.ResourceProvider;
import com.ss.android.shopping.base.bridge3.WrappedBaseModel;
import com.ss.android.shopping.base.open.ShareHelper;
import com.evsaria.android.base.model.IOrderProduct;
import com.evsaria.android.base.model.callback.Callback;
import com.evsaria.android.base.model.detail.DetailFormatter;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.sku.SkuDialogListener;
import com.evsaria.android.base.model.e.ActionCallback;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.base.model.stastic.IStatisticInfo;
import com.evsaria.android.mi.baseshare.ShareRequest;

import java.util.HashMap;

public class DetailBridge extends WrappedBaseModel implements ArticleDataService {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * The environment is passed only to WrappedBaseModel.
     */
    public DetailBridge(AppEnvironment environment) {
        super(environment);
    }

    /**
     * Login handling is the same as in ShareBridge.login. The callback fires only on
     * login success and may be null.
     */
    @Override
    public void login(Context context, final Callback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, patchRedirect, false, 3706, new Class[]{Context.class, Callback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, patchRedirect, false, 3706, new Class[]{Context.class, Callback.class}, void.class);
            return;
        }
        UserCenterService userCenterService = d.a(UserCenterService.class);
        // With no UserCenterService, no listener is registered and the given callback can never
        // run.
        if (userCenterService == null) {
            return;
        }
        // Each call registers a fresh listener bound to that call's callback, with the context
        // given here.
        userCenterService.setCallback(context, new UserCenterCallback() {


            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLoginSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3715, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3715, new Class[0], void.class);
                    return;
                }
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onRefresh() {
            }
        });
    }

    /**
     * Returns null when d.a gives no DetailModuleApi, so callers must check the result.
     */
    @Override
    public DetailFormatter getDetailFormatter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3707, new Class[0], DetailFormatter.class)) {
            return (DetailFormatter) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3707, new Class[0], DetailFormatter.class);
        }
        DetailModuleApi detailModuleApi = d.a(DetailModuleApi.class);
        if (detailModuleApi != null) {
            return detailModuleApi.getDetailFormatter();
        }
        return null;
    }

    /**
     * Passes all seven arguments unchanged to ShareHelper and returns its ShareRequest, just as
     * ShareBridge.showSharePanel does.
     */
    @Override
    public ShareRequest showSharePanel(Activity activity, String articleId, String title,
                                               String coverUrl, String shareURL, final Runnable callback,
                                               final PresenterView presenterView) {
        if (PatchProxy.isSupport(new Object[]{activity, articleId, title, coverUrl, shareURL, callback, presenterView}, this, patchRedirect, false, 3708, new Class[]{Activity.class, String.class, String.class, String.class, String.class, Runnable.class, PresenterView.class}, ShareRequest.class)) {
            return (ShareRequest) PatchProxy.accessDispatch(new Object[]{activity, articleId, title, coverUrl, shareURL, callback, presenterView}, this, patchRedirect, false, 3708, new Class[]{Activity.class, String.class, String.class, String.class, String.class, Runnable.class, PresenterView.class}, ShareRequest.class);
        }
        return ShareHelper.showSharePanel(activity, articleId, title, coverUrl, shareURL, callback, presenterView);
    }

    @Override
    public void openProductDetail(Context context, String productId, String campaignId, IStatisticInfo info) {
        if (PatchProxy.isSupport(new Object[]{context, productId, campaignId, info}, this, patchRedirect, false, 3709, new Class[]{Context.class, String.class, String.class, IStatisticInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, productId, campaignId, info}, this, patchRedirect, false, 3709, new Class[]{Context.class, String.class, String.class, IStatisticInfo.class}, void.class);
            return;
        }
        DetailModuleApi detailModuleApi = d.a(DetailModuleApi.class);
        if (detailModuleApi != null) {
            // Nothing opens when the module is missing.
            detailModuleApi.openDetailWithCampaign(context, productId, campaignId, info);
        }
    }

    /**
     * Nothing is cached here: each call asks the module again, and null comes back when the module
     * is missing.
     */
    @Override
    public SkuDialogListener createSkuController() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3710, new Class[0], SkuDialogListener.class)) {
            return (SkuDialogListener) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3710, new Class[0], SkuDialogListener.class);
        }
        DetailModuleApi detailModuleApi = d.a(DetailModuleApi.class);
        if (detailModuleApi != null) {
            return detailModuleApi.createSkuController();
        }
        return null;
    }

    @Override
    public void openOrderPage(Fragment fragment, int requestCode, IOrderProduct product,
                              HashMap<String, String> extraMap,
                              ActionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Integer(requestCode), product, extraMap, callback}, this, patchRedirect, false, 3711, new Class[]{Fragment.class, Integer.TYPE, IOrderProduct.class, HashMap.class, ActionCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Integer(requestCode), product, extraMap, callback}, this, patchRedirect, false, 3711, new Class[]{Fragment.class, Integer.TYPE, IOrderProduct.class, HashMap.class, ActionCallback.class}, void.class);
            return;
        }
        // Without an OrderService, neither the listener is set nor the dialog shown.
        OrderService orderService = d.a(OrderService.class);
        if (orderService != null) {
            // The listener is handed over before the dialog opens, so it is already in place for
            // anything the dialog reports back.
            orderService.setOrderListener(callback);
            orderService.showOrderDialog(fragment, requestCode, product, extraMap);
        }
    }

    @Override
    public void requestDetail(String productId, String source,
                                     Listener<SaleCampaign, String> listener) {
        if (PatchProxy.isSupport(new Object[]{productId, source, listener}, this, patchRedirect, false, 3712, new Class[]{String.class, String.class, Listener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{productId, source, listener}, this, patchRedirect, false, 3712, new Class[]{String.class, String.class, Listener.class}, void.class);
            return;
        }
        DetailModuleApi detailModuleApi = d.a(DetailModuleApi.class);
        // When the module is missing, listener is never called, so a caller waiting on it gets no
        // answer.
        if (detailModuleApi != null) {
            detailModuleApi.requestDetail(productId, source, listener);
        }
    }

    @Override
    public void addToCart(String productId, String comboId, int comboNum, String campaignId,
                                Listener<Integer, String> listener) {
        if (PatchProxy.isSupport(new Object[]{productId, comboId, new Integer(comboNum), campaignId, listener}, this, patchRedirect, false, 3713, new Class[]{String.class, String.class, Integer.TYPE, String.class, Listener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{productId, comboId, new Integer(comboNum), campaignId, listener}, this, patchRedirect, false, 3713, new Class[]{String.class, String.class, Integer.TYPE, String.class, Listener.class}, void.class);
            return;
        }
        // Forwards to addToCart with comboNum and campaignId unchanged. As in
        // requestDetail, the listener is never called when the module is missing.
        DetailModuleApi detailModuleApi = d.a(DetailModuleApi.class);
        if (detailModuleApi != null) {
            detailModuleApi.addToCart(productId, comboId, comboNum, campaignId, listener);
        }
    }

    /**
     * A new ResourceProvider is built from the given context on every call, and nothing is cached.
     */
    @Override
    public DisplayMetrics2 getDisplayMetrics(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 3714, new Class[]{Context.class}, DisplayMetrics2.class)) {
            return (DisplayMetrics2) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 3714, new Class[]{Context.class}, DisplayMetrics2.class);
        }
        return new ResourceProvider(context);
    }
}
