/*
 * A single shared instance that fetches campaign banner data, keeps the latest result in a
 * BannerGroups store and tells registered listeners. fetchPatch sends the request. On success
 * saveAndNotify runs a TaskManager task that writes the patch into the store and then notifies
 * listeners. On failure listeners get null right away and the store keeps its earlier content.
 * Listeners are kept in a map keyed by their hashCode, so registration order is not kept.
 */
package com.ss.android.huimai.pm.campaign.impl.patch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm.campaign.impl.patch.banner.BannerGroups;
import com.ss.android.huimai.pm.campaign.impl.patch.bean.ActivePatch;
import com.ss.android.huimai.pm.campaign.impl.patch.request.ActivePatchRequest;
import com.evsaria.android.utils.TaskManager;
import com.evsaria.android.utils.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class ActivePatchProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first addListener call. Two different listeners with equal hash codes
     * overwrite each other, and adding the same listener twice leaves one entry.
     */
    private HashMap<Integer, ActivePatchListener> listeners;
    /**
     * Handed out by getStore and changed in place by setPatch, so a caller holding the reference
     * sees later patches.
     */
    private BannerGroups store = new BannerGroups();

    public static ActivePatchProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2266,
                new Class[0], ActivePatchProvider.class)) {
            return (ActivePatchProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2266,
                    new Class[0], ActivePatchProvider.class);
        }
        // SingletonHolder is initialised on first access, so the instance is created lazily and
        // only once by JVM class initialisation.
        return ActivePatchProvider.SingletonHolder.INSTANCE;
    }

    private ActivePatchProvider() {
    }

    public BannerGroups getStore() {
        return store;
    }

    public void fetchPatch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2267,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2267,
                    new Class[0], Void.TYPE);
            return;
        }
        // The parsed ActivePatch reaches the anonymous callback below; this method itself returns
        // at once.
        ActivePatchRequest.fetch(new BaseRequestCallback<ActivePatch>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<ActivePatch> apiResponse) {
                if (PatchProxy.isSupport(new Object[]{apiResponse}, this, changeQuickRedirect, false, 2272,
                        new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiResponse}, this, changeQuickRedirect, false, 2272,
                            new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                saveAndNotify(apiResponse.getData());
            }

            @Override
            public void onFailure(ApiResponse<ActivePatch> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 2273,
                        new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 2273,
                            new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // The store is left unchanged, so readers of getStore still see the last
                // successful patch while listeners get null.
                notifyListeners(null);
            }
        });
    }

    public void addListener(ActivePatchListener activePatchListener) {
        if (PatchProxy.isSupport(new Object[]{activePatchListener}, this, changeQuickRedirect, false, 2268,
                new Class[]{ActivePatchListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activePatchListener}, this, changeQuickRedirect, false, 2268,
                    new Class[]{ActivePatchListener.class}, Void.TYPE);
            return;
        }
        // Lazy creation; removeListener and notifyListeners both null-check the map, so calling
        // them before any add does nothing.
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        // A null listener is ignored rather than stored.
        if (activePatchListener != null) {
            listeners.put(activePatchListener.hashCode(), activePatchListener);
        }
    }

    public void removeListener(ActivePatchListener activePatchListener) {
        if (PatchProxy.isSupport(new Object[]{activePatchListener}, this, changeQuickRedirect, false, 2269,
                new Class[]{ActivePatchListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activePatchListener}, this, changeQuickRedirect, false, 2269,
                    new Class[]{ActivePatchListener.class}, Void.TYPE);
            return;
        }
        if (listeners != null) {
            // Removal is by hash key, so it drops whatever listener is stored under an equal
            // hashCode.
            listeners.remove(activePatchListener.hashCode());
        }
    }

    private void notifyListeners(ActivePatch target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 2270,
                new Class[]{ActivePatch.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 2270,
                    new Class[]{ActivePatch.class}, Void.TYPE);
            return;
        }
        // Logs the whole listener map at error level on each notification.
        DebugLog.logError("ActivePatchProvider","onDataChange:"+listeners);
        if (listeners != null) {
            // HashMap iteration order is unspecified, so listeners are not called in the order
            // they were added; each is called on the thread that invoked notifyListeners.
            for (Map.Entry<Integer, ActivePatchListener> entry : listeners.entrySet()) {
                if (entry != null) {
                    ActivePatchListener listener = entry.getValue();
                    if (listener != null) {
                        listener.onPatchChanged(target);
                    }
                }
            }
        }
    }

    private void saveAndNotify(final ActivePatch patch) {
        if (PatchProxy.isSupport(new Object[]{patch}, this, changeQuickRedirect, false, 2271,
                new Class[]{ActivePatch.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{patch}, this, changeQuickRedirect, false, 2271,
                    new Class[]{ActivePatch.class}, Void.TYPE);
            return;
        }
        TaskManager.getInstance().runTask(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2274,
                        new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2274,
                            new Class[0], Void.TYPE);
                    return;
                }
                // Recreates the store if it is absent so setPatch has a target.
                if (store == null) {
                    store = new BannerGroups();
                }
                // The store is updated before notifying, so a listener that reads getStore inside
                // onPatchChanged already sees this patch.
                store.setPatch(patch);
                notifyListeners(patch);
            }
        });
    }

    /**
     * Callback for each fetch result; the argument is the parsed patch, or null after a failed
     * request.
     */
    public interface ActivePatchListener {
        void onPatchChanged(ActivePatch activePatch);
    }

    private static class SingletonHolder {
        private static ActivePatchProvider INSTANCE = new ActivePatchProvider();
    }
}
