/*
 * A view model that connects the process-wide ActivePatchProvider to the screen that shows
 * campaign banners. The constructor registers it as a provider listener, and each patch the
 * provider reports (null when a fetch fails) is posted to patchLiveData. getCampaignModel builds
 * the ActivePatchView for this slot, refresh starts a new fetch, and deliverPatch passes the
 * provider's shared store to a banner adapter. Call attach before getCampaignModel, because the
 * view takes the lifecycleOwner that attach stored. onCleared drops both references and
 * unregisters the listener.
 */
package com.ss.android.huimai.pm.campaign.impl.patch;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.campaign.CampaignModelProvider;
import com.ss.android.huimai.pm.campaign.impl.patch.banner.ActivePatchView;
import com.ss.android.huimai.pm.campaign.impl.patch.banner.BannerAdapter;
import com.ss.android.huimai.pm.campaign.impl.patch.bean.ActivePatch;
import com.evsaria.android.base.model.ViewProvider;

public class ActivePatchManager extends ViewModel implements CampaignModelProvider,
        ActivePatchProvider.ActivePatchListener {
    /**
     * Every method checks this field first through PatchProxy.isSupport, passing a numeric id;
     * when support is reported, the call goes through accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private LifecycleOwner lifecycleOwner;
    private MutableLiveData<ActivePatch> patchLiveData = new MutableLiveData<>();

    /**
     * Registering here means a patch fetched at any time after construction reaches patchLiveData;
     * onCleared removes the registration.
     */
    public ActivePatchManager() {
        registerListener();
    }

    /**
     * Only lifecycleOwner is read later, by getCampaignModel; before attach it is null.
     */
    public void attach(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public ViewProvider getCampaignModel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2259,
                new Class[]{Context.class}, ViewProvider.class)) {
            return (ViewProvider) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2259,
                    new Class[]{Context.class}, ViewProvider.class);
        }
        // The view gets the context passed to this method rather than the attached one, together
        // with the attached lifecycleOwner and this manager.
        return new ActivePatchView(context, lifecycleOwner, this);
    }

    public LiveData<ActivePatch> getPatchLiveData() {
        return patchLiveData;
    }

    /**
     * Returns nothing; the result arrives later through onPatchChanged and then patchLiveData.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2260,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2260,
                    new Class[0], Void.TYPE);
            return;
        }
        ActivePatchProvider.getInstance().fetchPatch();
    }

    /**
     * The adapter receives the provider's single BannerGroups object, the one saveAndNotify
     * updates in place, so it is not a snapshot. A null adapter is ignored.
     */
    public void deliverPatch(BannerAdapter bannerAdapter) {
        if (PatchProxy.isSupport(new Object[]{bannerAdapter}, this, changeQuickRedirect, false, 2261,
                new Class[]{BannerAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bannerAdapter}, this, changeQuickRedirect, false, 2261,
                    new Class[]{BannerAdapter.class}, Void.TYPE);
            return;
        }
        if (bannerAdapter != null) {
            bannerAdapter.setGroups(ActivePatchProvider.getInstance().getStore());
        }
    }

    @Override
    public void onCleared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2262,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2262,
                    new Class[0], Void.TYPE);
            return;
        }
        super.onCleared();
        // Dropping the context and owner plus unregistering keeps the singleton provider's
        // listener map from holding this view model and its screen after clearing.
        context = null;
        lifecycleOwner = null;
        unregisterListener();
    }

    @Override
    public void onPatchChanged(ActivePatch activePatch) {
        if (PatchProxy.isSupport(new Object[]{activePatch}, this, changeQuickRedirect, false, 2263,
                new Class[]{ActivePatch.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activePatch}, this, changeQuickRedirect, false, 2263,
                    new Class[]{ActivePatch.class}, Void.TYPE);
            return;
        }
        // postValue can be called from whichever thread the provider notifies on; observers
        // receive the value later on the main thread, and if several posts come before delivery
        // only the last is seen.
        patchLiveData.postValue(activePatch);
    }

    private void registerListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2264,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2264,
                    new Class[0], Void.TYPE);
            return;
        }
        ActivePatchProvider.getInstance().addListener(this);
    }

    private void unregisterListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2265,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2265,
                    new Class[0], Void.TYPE);
            return;
        }
        ActivePatchProvider.getInstance().removeListener(this);
    }
}
