/*
 * Connects the FeedService interface to other modules. Campaign views come from a CampaignService
 * held in a field, product detail and its formatter from DetailModuleApi, and hot-word search from
 * SearchService; DetailModuleApi and SearchService are looked up anew on each call. Web pages go
 * through OpenUtils and WebFragment, and the tips flag is read from a JSON setting. Each campaign
 * lookup comes in a Fragment version and a Context version, and every Context version returns null
 * unless the context is a FragmentActivity. Every method first asks PatchProxy whether a loaded
 * patch takes the call, and then returns the patch's result instead of running its own body.
 */
package com.ss.android.shopping.base.huimai.bridge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bytedance.ies.servicemanager.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.pi.campaign.CampaignDataProvider;
import com.ss.android.huimai.pi.campaign.CampaignController;
import com.ss.android.huimai.pi.campaign.CampaignDetailProvider;
import com.ss.android.huimai.pi.campaign.CampaignModelProvider;
import com.ss.android.huimai.pi.campaign.service.CampaignService;
import com.ss.android.huimai.pi.search.service.SearchService;
import com.ss.android.huimai.pi_feed.service.FeedService;
import com.ss.android.shopping.base.app.settings.FeatureSwitches;
import com.ss.android.shopping.base.app.settings.SettingsProxy;
import com.ss.android.shopping.base.bridge3.WrappedBaseModel;
import com.ss.android.shopping.base.open.OpenUtils;
import com.ss.android.shopping.base.web.ui.WebFragment;
import com.evsaria.android.base.model.HotWordsModel;
import com.evsaria.android.base.model.ViewProvider;
import com.evsaria.android.base.model.ViewProvider2;
import com.evsaria.android.base.model.ViewWrapper;
import com.evsaria.android.base.model.ViewContainer;
import com.evsaria.android.base.model.detail.DetailFormatter;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.base.model.i.FragmentHost;
import com.evsaria.android.base.model.stastic.StatisticInfo;

import org.json.JSONObject;

public class HuimaiServiceBridge extends WrappedBaseModel implements FeedService {
    // Robust hot-patch hook; calls are redirected to a patch when one is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved once, when the bridge is built, and shared by every campaign method below. The
     * campaign methods call it without a null check, so it must be present when they run.
     */
    private CampaignService campaignService = d.a(CampaignService.class);

    /**
     * The environment goes straight to WrappedBaseModel; this class keeps no other state besides
     * campaignService.
     */
    public HuimaiServiceBridge(AppEnvironment appEnvironment) {
        super(appEnvironment);
    }

    @Override
    public FragmentHost createWebFragment() {
        // When a patch supports this method, its dispatched result is returned and the body below
        // never runs. The same guard opens each patched method in this class.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3797, new Class[0], FragmentHost.class)) {
            return (FragmentHost) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3797, new Class[0], FragmentHost.class);
        }
        // A new WebFragment is built on every call, so callers never share an instance.
        WebFragment webFragment = new WebFragment();
        webFragment.setUseToolBar(false);
        return webFragment;
    }

    /**
     * The source is shown as the page's title and the scheme opened as its url.
     */
    @Override
    public void openScheme(Context context, String source, String scheme) {
        if (PatchProxy.isSupport(new Object[]{context, source, scheme}, this, changeQuickRedirect, false, 3798, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, source, scheme}, this, changeQuickRedirect, false, 3798, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Both strings go through unchanged, in the same order they were received.
        OpenUtils.openWebUrl(context, source, scheme);
    }

    /**
     * Nothing opens when DetailModuleApi is not available.
     */
    @Override
    public void openProductDetail(Context context, String productId, StatisticInfo statisticInfo) {
        if (PatchProxy.isSupport(new Object[]{context, productId, statisticInfo}, this, changeQuickRedirect, false, 3800, new Class[]{Context.class, String.class, StatisticInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, productId, statisticInfo}, this, changeQuickRedirect, false, 3800, new Class[]{Context.class, String.class, StatisticInfo.class}, Void.TYPE);
            return;
        }
        // Looked up on each call rather than cached, so a module that becomes available later is
        // picked up on the next call.
        DetailModuleApi detailModuleApi = d.a(DetailModuleApi.class);
        if (detailModuleApi != null) {
            detailModuleApi.openDetail(context, productId, statisticInfo);
        }
    }

    @Override
    public ViewWrapper getNewCustomerView(Fragment fragment, String campaignId) {
        if (PatchProxy.isSupport(new Object[]{fragment, campaignId}, this, changeQuickRedirect, false, 3801, new Class[]{Fragment.class, String.class}, ViewWrapper.class)) {
            return (ViewWrapper) PatchProxy.accessDispatch(new Object[]{fragment, campaignId}, this, changeQuickRedirect, false, 3801, new Class[]{Fragment.class, String.class}, ViewWrapper.class);
        }
        // The factory is scoped to this fragment. If the fragment is not attached,
        // Fragment.getContext() returns null, and that null is what getCampaignData receives.
        CampaignDataProvider createCampaignFragmentFactory = this.campaignService.createCampaignFragmentFactory(fragment, campaignId);
        if (createCampaignFragmentFactory != null) {
            // This is the only non-null path. A null factory falls through to the null return
            // below.
            return createCampaignFragmentFactory.getCampaignData(fragment.getContext());
        }
        return null;
    }

    @Override
    public ViewWrapper getNewCustomerViewForActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3802, new Class[]{Context.class}, ViewWrapper.class)) {
            return (ViewWrapper) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3802, new Class[]{Context.class}, ViewWrapper.class);
        } else if (!(context instanceof FragmentActivity)) {
            return null;
        } else {
            // The activity itself is passed both to the factory and, as the context, to
            // getCampaignData.
            CampaignDataProvider createCampaignActivityFactory = this.campaignService.createCampaignActivityFactory((FragmentActivity) context);
            if (createCampaignActivityFactory != null) {
                return createCampaignActivityFactory.getCampaignData(context);
            }
            return null;
        }
    }

    @Override
    public ViewContainer getSecKillGuide(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 3803, new Class[]{Fragment.class}, ViewContainer.class)) {
            return (ViewContainer) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 3803, new Class[]{Fragment.class}, ViewContainer.class);
        }
        // The controller comes from the same createCampaignController call that resetSecKillGuide
        // uses, so a reset targets whatever controller the service returns for this fragment.
        CampaignController createCampaignController = this.campaignService.createCampaignController(fragment);
        if (createCampaignController != null) {
            // Returns the controller's campaign state for the fragment's context; this is null
            // when the fragment is detached.
            return createCampaignController.getCampaignState(fragment.getContext());
        }
        return null;
    }

    @Override
    public ViewContainer getSecKillGuideForActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3804, new Class[]{Context.class}, ViewContainer.class)) {
            return (ViewContainer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3804, new Class[]{Context.class}, ViewContainer.class);
        } else if (!(context instanceof FragmentActivity)) {
            return null;
        } else {
            // Same guard as getNewCustomerViewForActivity, but here the activity goes to the
            // controller factory rather than the data factory.
            CampaignController createCampaignControllerForActivity = this.campaignService.createCampaignControllerForActivity((FragmentActivity) context);
            if (createCampaignControllerForActivity != null) {
                return createCampaignControllerForActivity.getCampaignState(context);
            }
            return null;
        }
    }

    /**
     * This uses the same factory call as getSecKillGuide(Fragment), so the reset applies to
     * whatever controller the service returns for this fragment. Nothing happens when no
     * controller is returned.
     */
    @Override
    public void resetSecKillGuide(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 3805, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 3805, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        CampaignController createCampaignController = this.campaignService.createCampaignController(fragment);
        if (createCampaignController != null) {
            createCampaignController.reset();
        }
    }

    @Override
    public ViewProvider2 getKingKongForActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3807, new Class[]{Context.class}, ViewProvider2.class)) {
            return (ViewProvider2) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3807, new Class[]{Context.class}, ViewProvider2.class);
        } else if (!(context instanceof FragmentActivity)) {
            return null;
        } else {
            // The activity-scoped delegate supplies the campaign detail, using the activity as its
            // context.
            CampaignDetailProvider createCampaignDelegateForActivity = this.campaignService.createCampaignDelegateForActivity((FragmentActivity) context);
            if (createCampaignDelegateForActivity != null) {
                return createCampaignDelegateForActivity.getCampaignDetail(context);
            }
            return null;
        }
    }

    @Override
    public ViewProvider2 getKingKong(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 3808, new Class[]{Fragment.class}, ViewProvider2.class)) {
            return (ViewProvider2) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 3808, new Class[]{Fragment.class}, ViewProvider2.class);
        }
        // The fragment-scoped twin of getKingKongForActivity. It resolves through
        // createCampaignDelegate and passes the fragment's context.
        CampaignDetailProvider createCampaignDelegate = this.campaignService.createCampaignDelegate(fragment);
        if (createCampaignDelegate != null) {
            return createCampaignDelegate.getCampaignDetail(fragment.getContext());
        }
        return null;
    }

    @Override
    public ViewProvider getActivePatchForActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3809, new Class[]{Context.class}, ViewProvider.class)) {
            return (ViewProvider) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3809, new Class[]{Context.class}, ViewProvider.class);
        } else if (!(context instanceof FragmentActivity)) {
            return null;
        } else {
            // The activity-scoped presenter returns the campaign model, which is returned as a
            // ViewProvider.
            CampaignModelProvider createCampaignPresenterForActivity = this.campaignService.createCampaignPresenterForActivity((FragmentActivity) context);
            if (createCampaignPresenterForActivity != null) {
                return createCampaignPresenterForActivity.getCampaignModel(context);
            }
            return null;
        }
    }

    @Override
    public ViewProvider getActivePatch(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 3810, new Class[]{Fragment.class}, ViewProvider.class)) {
            return (ViewProvider) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 3810, new Class[]{Fragment.class}, ViewProvider.class);
        }
        // The fragment version builds its presenter through createCampaignPresenter and reads the
        // model with the fragment's context.
        CampaignModelProvider createCampaignPresenter = this.campaignService.createCampaignPresenter(fragment);
        if (createCampaignPresenter != null) {
            return createCampaignPresenter.getCampaignModel(fragment.getContext());
        }
        return null;
    }

    @Override
    public boolean isShowTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3812, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3812, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The setting is read under huimaiConfigKey, with FeatureSwitches.huimaiConfig passed as
        // the second argument. The value is read fresh on every call.
        JSONObject settingsJson = SettingsProxy.getSettings().getJsonSetting(FeatureSwitches.huimaiConfigKey, FeatureSwitches.huimaiConfig);
        if (settingsJson != null) {
            // optBoolean gives false when the key is missing or not a boolean. For example,
            // {"is_show_tips":true} yields true, and {} yields false.
            return settingsJson.optBoolean("is_show_tips");
        }
        // A null settings object also means tips are hidden.
        return false;
    }

    @Override
    public DetailFormatter getDetailFormatter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3813, new Class[0], DetailFormatter.class)) {
            return (DetailFormatter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3813, new Class[0], DetailFormatter.class);
        }
        // Looked up on every call. Callers get null when DetailModuleApi is unavailable, so they
        // must handle a missing formatter.
        DetailModuleApi detailModuleApi = d.a(DetailModuleApi.class);
        if (detailModuleApi != null) {
            return detailModuleApi.getDetailFormatter();
        }
        return null;
    }

    @Override
    public void openFeedItem(Context context, HotWordsModel hotWordsModel) {
        if (PatchProxy.isSupport(new Object[]{context, hotWordsModel}, this, changeQuickRedirect, false, 3814, new Class[]{Context.class, HotWordsModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, hotWordsModel}, this, changeQuickRedirect, false, 3814, new Class[]{Context.class, HotWordsModel.class}, Void.TYPE);
            return;
        }
        // The hot-word model goes to SearchService unchanged. When the service is unavailable, the
        // tap does nothing and no error is shown.
        SearchService searchService = d.a(SearchService.class);
        if (searchService != null) {
            searchService.handleSearch(context, hotWordsModel);
        }
    }
}
