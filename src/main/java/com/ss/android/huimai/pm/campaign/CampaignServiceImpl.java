/*
 * Singleton entry point for the campaign feature behind the CampaignService interface. Hosts call
 * its create methods with a Fragment or FragmentActivity. Each one fetches a ViewModel scoped to
 * that host through ViewModelProviders, binds it to the host's activity and lifecycle owner, and
 * returns it as one of the campaign interfaces. The host side registers a CampaignActions callback
 * through bindActions. showNewCustomerCoupon and trackEvent send URL opening and event reporting
 * out through that callback and do nothing until one is bound.
 */
package com.ss.android.huimai.pm.campaign;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.campaign.CampaignController;
import com.ss.android.huimai.pi.campaign.CampaignDataProvider;
import com.ss.android.huimai.pi.campaign.CampaignDetailProvider;
import com.ss.android.huimai.pi.campaign.CampaignModelProvider;
import com.ss.android.huimai.pi.campaign.actions.CampaignActions;
import com.ss.android.huimai.pi.campaign.service.CampaignService;
import com.ss.android.huimai.pm.campaign.impl.popup.NewCustomerProvider;
import com.ss.android.huimai.pm.campaign.impl.kingkong.KingKongManager;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.NewCustomerManager;
import com.ss.android.huimai.pm.campaign.impl.patch.ActivePatchManager;
import com.ss.android.huimai.pm.campaign.impl.seckill.SecKillGuideManager;

import org.json.JSONObject;

public class CampaignServiceImpl implements CampaignService {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single bound callback; a later bindActions replaces it, and null is allowed and disables
     * both outgoing methods.
     */
    private CampaignActions listener;
    public static String TAG_FROM_APPLICATION = "tag_from_application";
    public static String TAG_FROM_LOGIN = "tag_from_login";
    public static String TAG_FROM_ORDER_CONFIRM = "tag_from_order_confirm";
    public static String TAG_FROM_NEW_CUSTOMER_VIEW = "tag_from_new_customer_view";

    private CampaignServiceImpl() {

    }

    /**
     * Lazy holder singleton; CampaignServiceModule registers this same instance with the service
     * registry.
     */
    public static CampaignServiceImpl getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2081, new Class[0], CampaignServiceImpl.class)) {
            return (CampaignServiceImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2081, new Class[0], CampaignServiceImpl.class);
        }
        return CampaignServiceHolder.INSTANCE;
    }


    @Override
    public void bindActions(CampaignActions listener) {
        this.listener = listener;
    }


    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2082, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2082, new Class[0], Void.TYPE);
            return;
        }
        bindTarget(null);
    }


    @Override
    public void bindTarget(Object target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 2084, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 2084, new Class[]{Object.class}, Void.TYPE);
            return;
        }

        NewCustomerProvider.getInstance().refresh(target);
    }


    @Override
    public CampaignDataProvider createCampaignFragmentFactory(Fragment fragment, String tag) {
        if (PatchProxy.isSupport(new Object[]{fragment, tag}, this, changeQuickRedirect, false, 2085, new Class[]{Fragment.class, String.class}, CampaignDataProvider.class)) {
            return (CampaignDataProvider) PatchProxy.accessDispatch(new Object[]{fragment, tag}, this, changeQuickRedirect, false, 2085, new Class[]{Fragment.class, String.class}, CampaignDataProvider.class);
        }
        NewCustomerManager manager = ViewModelProviders.of(fragment).get(NewCustomerManager.class);
        manager.start(fragment.getActivity(), fragment, tag);
        return manager;
    }


    @Override
    public CampaignDataProvider createCampaignActivityFactory(FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity}, this, changeQuickRedirect, false, 2086, new Class[]{FragmentActivity.class}, CampaignDataProvider.class)) {
            return (CampaignDataProvider) PatchProxy.accessDispatch(new Object[]{fragmentActivity}, this, changeQuickRedirect, false, 2086, new Class[]{FragmentActivity.class}, CampaignDataProvider.class);
        }

        NewCustomerManager manager = ViewModelProviders.of(fragmentActivity).get(NewCustomerManager.class);
        manager.start(fragmentActivity, fragmentActivity, "");
        return manager;
    }


    @Override
    public CampaignController createCampaignController(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 2087, new Class[]{Fragment.class}, CampaignController.class)) {
            return (CampaignController) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 2087, new Class[]{Fragment.class}, CampaignController.class);
        }
        SecKillGuideManager manager = ViewModelProviders.of(fragment).get(SecKillGuideManager.class);
        manager.attach(fragment.getActivity(), fragment);
        return manager;
    }

    @Override
    public CampaignController createCampaignControllerForActivity(FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity}, this, changeQuickRedirect, false, 2088, new Class[]{FragmentActivity.class}, CampaignController.class)) {
            return (CampaignController) PatchProxy.accessDispatch(new Object[]{fragmentActivity}, this, changeQuickRedirect, false, 2088, new Class[]{FragmentActivity.class}, CampaignController.class);
        }
        SecKillGuideManager manager = ViewModelProviders.of(fragmentActivity).get(SecKillGuideManager.class);
        manager.attach(fragmentActivity, fragmentActivity);
        return manager;
    }


    @Override
    public CampaignDetailProvider createCampaignDelegate(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 2089, new Class[]{Fragment.class}, CampaignDetailProvider.class)) {
            return (CampaignDetailProvider) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 2089, new Class[]{Fragment.class}, CampaignDetailProvider.class);
        }
        KingKongManager manager = ViewModelProviders.of(fragment).get(KingKongManager.class);
        manager.bindContext(fragment.getActivity(), fragment);
        return manager;
    }


    @Override
    public CampaignDetailProvider createCampaignDelegateForActivity(FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity}, this, changeQuickRedirect, false, 2090, new Class[]{FragmentActivity.class}, CampaignDetailProvider.class)) {
            return (CampaignDetailProvider) PatchProxy.accessDispatch(new Object[]{fragmentActivity}, this, changeQuickRedirect, false, 2090, new Class[]{FragmentActivity.class}, CampaignDetailProvider.class);
        }
        KingKongManager manager = ViewModelProviders.of(fragmentActivity).get(KingKongManager.class);
        manager.bindContext(fragmentActivity, fragmentActivity);
        return manager;
    }


    @Override
    public CampaignModelProvider createCampaignPresenter(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 2091, new Class[]{Fragment.class}, CampaignModelProvider.class)) {
            return (CampaignModelProvider) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 2091, new Class[]{Fragment.class}, CampaignModelProvider.class);
        }
        ActivePatchManager manager = ViewModelProviders.of(fragment).get(ActivePatchManager.class);
        manager.attach(fragment.getActivity(), fragment);
        return manager;
    }


    @Override
    public CampaignModelProvider createCampaignPresenterForActivity(FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity}, this, changeQuickRedirect, false, 2092, new Class[]{FragmentActivity.class}, CampaignModelProvider.class)) {
            return (CampaignModelProvider) PatchProxy.accessDispatch(new Object[]{fragmentActivity}, this, changeQuickRedirect, false, 2092, new Class[]{FragmentActivity.class}, CampaignModelProvider.class);
        }
        ActivePatchManager manager = ViewModelProviders.of(fragmentActivity).get(ActivePatchManager.class);
        manager.attach(fragmentActivity, fragmentActivity);
        return manager;
    }

    public CampaignActions getListener() {
        return listener;
    }

    /**
     * Returns the same field as getListener, but routed through PatchProxy so the lookup can be
     * redirected.
     */
    public CampaignActions fetchListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2093, new Class[0], CampaignActions.class)) {
            return (CampaignActions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2093, new Class[0], CampaignActions.class);
        }
        return getListener();
    }

    /**
     * Opens the new-customer campaign page through the bound callback, using the title and
     * subtitle from NewCustomerProvider. The subtitle is passed as the URL. An empty title falls
     * back to the fixed default title and an empty subtitle to the fixed coupon URL, so openUrl
     * always receives non-empty strings. Nothing happens when no callback is bound.
     */
    public void showNewCustomerCoupon(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2094, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2094, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        if (listener != null) {
            String title = NewCustomerProvider.getInstance().getCampaignTitle();
            String url = NewCustomerProvider.getInstance().getCampaignSubtitle();
            if (TextUtils.isEmpty(title)) {
                title = "新人专享";
            }
            if (TextUtils.isEmpty(url)) {
                url = "https://shop.example/views/coupon/new";
            }
            listener.openUrl(context, title, url);
        }
    }

    /**
     * Reports an event by passing its name and parameters to the callback's onResult; it is
     * dropped when no callback is bound.
     */
    public void trackEvent(String eventName, JSONObject param) {
        if (PatchProxy.isSupport(new Object[]{eventName, param}, this, changeQuickRedirect, false, 2095, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, param}, this, changeQuickRedirect, false, 2095, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        if (listener != null) {
            listener.onResult(eventName, param);
        }
    }

    private static class CampaignServiceHolder {
        private static CampaignServiceImpl INSTANCE = new CampaignServiceImpl();
    }
}
