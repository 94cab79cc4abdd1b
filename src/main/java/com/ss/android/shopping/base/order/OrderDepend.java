/*
 * Implements the order module's action interface by handing each call to another app service. The
 * browser route, ShoppingBaseService and AppLogProxy are called directly; UserCenterService,
 * PayService and CampaignService are looked up through ServiceFactory on every call. When that
 * lookup returns null, the action does nothing and the caller is not told, and getUserToken
 * returns null instead. Every method first asks PatchProxy whether a hot patch replaces it, and
 * only runs its own body when none does. The class keeps no state of its own; the AppEnvironment
 * passed to the constructor goes straight to WrappedBaseModel.
 */
package com.ss.android.shopping.base.order;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.bytedance.router.RouteBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.pay.PayService;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.pi.campaign.service.CampaignService;
import com.ss.android.huimai.pi.order.presenter.OrderActionPresenter;
import com.ss.android.shopping.base.ShoppingBaseService;
import com.ss.android.shopping.base.bridge3.WrappedBaseModel;
import com.evsaria.android.base.model.f.SharingCallback;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.shell.AppLogProxy;

import org.json.JSONObject;

public class OrderDepend extends WrappedBaseModel implements OrderActionPresenter {
    /**
     * Robust patch hook shared by all instances; every method passes it to PatchProxy.isSupport,
     * and while no patch is loaded the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public OrderDepend(AppEnvironment model) {
        super(model);
    }

    @Override
    public void openBrowserForResult(Context context, int requestCode, String source, String title, String url) {
        // When a patch claims this method, the same argument array and signature are dispatched to
        // it and the body below is skipped entirely.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), source, title, url}, this, changeQuickRedirect, false, 3827, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), source, title, url}, this, changeQuickRedirect, false, 3827, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Builds the "//browser" route with title, url and source as named parameters, then opens
        // it with the caller's requestCode; openWebPage below has no request code and goes through
        // ShoppingBaseService instead.
        RouteBuilder builder = new RouteBuilder(context);
        builder.withUrl("//browser");
        builder.withParam("title", title);
        builder.withParam("url", url);
        builder.withParam("source", source);
        builder.open(requestCode);
    }

    @Override
    public void openWebPage(Context context, String title, String url) {
        if (PatchProxy.isSupport(new Object[]{context, title, url}, this, changeQuickRedirect, false, 3828, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, url}, this, changeQuickRedirect, false, 3828, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // The fourth argument is always null here; openWebPage exposes only context, title and
        // url.
        ShoppingBaseService.getInstance().openWebPage(context, title, url, null);
    }

    @Override
    public void openEditAddress(Context context, int requestCode, String addressId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), addressId}, this, changeQuickRedirect, false, 3829, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), addressId}, this, changeQuickRedirect, false, 3829, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // A fresh lookup on each call; if the user center service is not available, the edit
        // screen is silently not opened.
        UserCenterService service = ServiceFactory.create(UserCenterService.class);
        if (service != null) {
            // The service takes addressId before requestCode, the reverse of this method's
            // parameter order, so keep the order when editing either side.
            service.openEditAddress(context, addressId, requestCode);
        }
    }

    @Override
    public void payOrder(Context context, String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign, SharingCallback shareCallback) {
        if (PatchProxy.isSupport(new Object[]{context, appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, shareCallback}, this, changeQuickRedirect, false, 3830, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, SharingCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, shareCallback}, this, changeQuickRedirect, false, 3830, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, SharingCallback.class}, Void.TYPE);
            return;
        }
        // All eight payment values and the callback are passed on unchanged. No PayService means
        // no payment starts and the callback is never invoked.
        PayService payService = ServiceFactory.create(PayService.class);
        if (payService != null) {
            payService.payOrder(context, appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, shareCallback);
        }
    }

    @Override
    public void startPayment(Activity activity, String orderInfo, String sign, String signType, SharingCallback shareCallback) {
        if (PatchProxy.isSupport(new Object[]{activity, orderInfo, sign, signType, shareCallback}, this, changeQuickRedirect, false, 3831, new Class[]{Activity.class, String.class, String.class, String.class, SharingCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, orderInfo, sign, signType, shareCallback}, this, changeQuickRedirect, false, 3831, new Class[]{Activity.class, String.class, String.class, String.class, SharingCallback.class}, Void.TYPE);
            return;
        }
        // Unlike payOrder, this path needs an Activity and a signed order string plus signType,
        // and goes to PayService.pay rather than payOrder.
        PayService payService = ServiceFactory.create(PayService.class);
        if (payService != null) {
            payService.pay(activity, orderInfo, sign, signType, shareCallback);
        }
    }

    @Override
    public String getInstallId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3832, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3832, new Class[0], String.class);
        }
        // Reads the install id from the app log singleton, with no service lookup or null check.
        return AppLogProxy.getInstance().getInstallId();
    }

    @Override
    public String getUserToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3833, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3833, new Class[0], String.class);
        }
        // Returns null when no user center service is registered, so callers must treat null as
        // "no token" rather than as an error.
        UserCenterService service = ServiceFactory.create(UserCenterService.class);
        if (service != null) {
            return service.getUserToken();
        }
        return null;
    }

    @Override
    public void initCampaign() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3834, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3834, new Class[0], Void.TYPE);
            return;
        }
        // Initialisation is delegated to the campaign service; a missing service skips it without
        // notice.
        CampaignService campaignService = ServiceFactory.create(CampaignService.class);
        if (campaignService != null) {
            campaignService.init();
        }
    }

    @Override
    public void payWithType(Context context, String userName, String path, int miniProgramType, SharingCallback shareCallback) {
        if (PatchProxy.isSupport(new Object[]{context, userName, path, new Integer(miniProgramType), shareCallback}, this, changeQuickRedirect, false, 3835, new Class[]{Context.class, String.class, String.class, Integer.TYPE, SharingCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, userName, path, new Integer(miniProgramType), shareCallback}, this, changeQuickRedirect, false, 3835, new Class[]{Context.class, String.class, String.class, Integer.TYPE, SharingCallback.class}, Void.TYPE);
            return;
        }
        // Third payment path, using a user name, a path and an int type; the values and the
        // callback are forwarded as given.
        PayService payService = ServiceFactory.create(PayService.class);
        if (payService != null) {
            payService.payWithType(context, userName, path, miniProgramType, shareCallback);
        }
    }

    @Override
    public void onResult(String key, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{key, jsonObject}, this, changeQuickRedirect, false, 3836, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, jsonObject}, this, changeQuickRedirect, false, 3836, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // The key becomes the event name and the JSON object its parameters in the app log's
        // onEventV3 call.
        AppLogProxy.getInstance().onEventV3(key, jsonObject);
    }
}
