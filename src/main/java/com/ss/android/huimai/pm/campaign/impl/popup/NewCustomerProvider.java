/*
 * Holds one process-wide set of new-customer campaign state. refresh asks CampaignApi for the
 * popup group. A successful response stores that group. If the group carries a customer campaign,
 * applyCustomer sets it on customerData inside a TaskManager task and then calls every registered
 * DataChangeListener with the caller's extra object. The title and subtitle getters read from the
 * stored group and fall back to an empty string. refreshCustomer marks coupons used on the same
 * customerData through its own TaskManager task and notifies no one.
 */
package com.ss.android.huimai.pm.campaign.impl.popup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm.campaign.impl.popup.model.PopupGroup;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.model.NewCustomerCampaign;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.view.NewCustomerListData;
import com.ss.android.huimai.pm.campaign.impl.popup.parser.CampaignApi;
import com.evsaria.android.utils.TaskManager;
import com.evsaria.android.utils.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder of the new-customer campaign. It fetches the popup group, feeds its customer
 * campaign into customerData, and notifies registered listeners once that data is applied.
 */
public class NewCustomerProvider {
    /**
     * When PatchProxy reports support through this field, each method below hands its call to
     * PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Null until the first fetch succeeds. Every later success replaces it with the response data,
     * even when that data is null.
     */
    private PopupGroup popupGroup;

    /**
     * Created lazily by addListener and keyed by listener.hashCode(). A listener whose hash
     * matches one already stored replaces it, and the same instance added twice is held only once.
     */
    private HashMap<Integer, DataChangeListener> listeners;

    /**
     * Set to the current wall-clock milliseconds each time applyCustomer sets a campaign.
     */
    private long lastUpdateTime = 0;

    /**
     * Created eagerly, so getCustomerData returns a non-null object even before any fetch.
     * applyCustomer updates this instance in place rather than swapping it, so references handed
     * out earlier see new campaigns.
     */
    private NewCustomerListData customerData = new NewCustomerListData();

    /**
     * Called after a campaign has been set on customerData. It receives the same extra object that
     * was passed to refresh.
     */
    public interface DataChangeListener {
        void onDataChanged(Object extra);
    }

    /**
     * The instance is built the first time getInstance touches this class, and class
     * initialisation guarantees that happens once.
     */
    private static class InstanceHolder {
        private static NewCustomerProvider instance = new NewCustomerProvider();
    }

    private NewCustomerProvider() {

    }

    public static NewCustomerProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, redirect, true, 2320, new Class[0],
                NewCustomerProvider.class)) {
            return (NewCustomerProvider) PatchProxy.accessDispatch(new Object[0], null, redirect, true, 2320, new Class[0], NewCustomerProvider.class);
        }
        return InstanceHolder.instance;
    }

    /**
     * Starts an asynchronous fetch and returns at once. Nothing is notified if the request fails
     * or the response holds no customer campaign.
     */
    public void refresh(Object extra) {
        if (PatchProxy.isSupport(new Object[]{extra}, this, redirect, false, 2321, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extra}, this, redirect, false, 2321, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        fetchCampaign(extra);
    }

    public NewCustomerListData getCustomerData() {
        return customerData;
    }

    private void fetchCampaign(final Object extra) {
        if (PatchProxy.isSupport(new Object[]{extra}, this, redirect, false, 2322, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extra}, this, redirect, false, 2322, new Class[]{Object.class}, Void.TYPE);
            return;
        }

        CampaignApi.fetchPopupGroup(new BaseRequestCallback<PopupGroup>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onSuccess(ApiResponse<PopupGroup> resp) {
                if (PatchProxy.isSupport(new Object[]{resp}, this, redirect, false, 2330, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resp}, this, redirect, false, 2330, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                // The group is stored before the null checks. A success with no data therefore
                // makes getCampaignTitle and getCampaignSubtitle return empty strings again.
                popupGroup = resp.getData();
                NewCustomerCampaign campaign;
                if (popupGroup != null) {
                    campaign = popupGroup.getCustomer();
                    if (campaign != null) {
                        applyCustomer(campaign, extra);
                    }
                }
            }

            // A failure keeps the previous popupGroup and customerData and notifies no one.
            @Override
            public void onFailure(ApiResponse<PopupGroup> resp) {

            }
        });
    }

    public PopupGroup getPopupGroup() {
        return popupGroup;
    }

    /**
     * Returns an empty string when no group is stored or the group has no customer campaign.
     * Otherwise whatever the campaign returns is passed through unchanged.
     */
    public String getCampaignSubtitle() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2323, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2323, new Class[0], String.class);
        }
        if (popupGroup != null) {
            NewCustomerCampaign campaign = popupGroup.getCustomer();
            if (campaign != null) {
                return campaign.getSubtitle();
            }
        }
        return "";
    }

    /**
     * Uses the same fallback as getCampaignSubtitle: an empty string when there is no group or no
     * campaign.
     */
    public String getCampaignTitle() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2324, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2324, new Class[0], String.class);
        }
        if (popupGroup != null) {
            NewCustomerCampaign campaign = popupGroup.getCustomer();
            if (campaign != null) {
                return campaign.getTitle();
            }
        }
        return "";
    }

    /**
     * The coupon update runs later inside a TaskManager task, so this method returns before it
     * happens.
     */
    public void refreshCustomer() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2325, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2325, new Class[0], Void.TYPE);
            return;
        }
        TaskManager.getInstance().runTask(new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2331, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2331, new Class[0], Void.TYPE);
                    return;
                }
                if (customerData != null) {
                    customerData.markCouponsUsed();
                }
            }
        });
    }

    /**
     * A null listener is not stored, but it still causes the map to be created.
     */
    public void addListener(DataChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, redirect, false, 2326, new Class[]{DataChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, redirect, false, 2326, new Class[]{DataChangeListener.class}, Void.TYPE);
            return;
        }
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        if (listener != null) {
            listeners.put(listener.hashCode(), listener);
        }
    }

    /**
     * Removal goes by hashCode, so it drops whichever listener is stored under that hash.
     */
    public void removeListener(DataChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, redirect, false, 2327, new Class[]{DataChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, redirect, false, 2327, new Class[]{DataChangeListener.class}, Void.TYPE);
            return;
        }
        if (listeners != null) {
            listeners.remove(listener.hashCode());
        }
    }

    /**
     * Logs the current map, then calls each non-null stored listener with extra. HashMap iteration
     * gives no fixed order among listeners.
     */
    private void notifyListeners(Object extra) {
        if (PatchProxy.isSupport(new Object[]{extra}, this, redirect, false, 2328, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extra}, this, redirect, false, 2328, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        DebugLog.logError("NewCustomerProvider", "onDataChange:" + listeners);
        if (listeners != null) {
            for (Map.Entry<Integer, DataChangeListener> listener : listeners.entrySet()) {
                if (listener != null) {
                    DataChangeListener l = listener.getValue();
                    if (l != null) {
                        l.onDataChanged(extra);
                    }
                }
            }
        }
    }

    /**
     * Runs the whole update as a TaskManager task, so the campaign is set and listeners are called
     * from that task rather than from the request callback.
     */
    private void applyCustomer(final NewCustomerCampaign campaign, final Object extra) {
        if (PatchProxy.isSupport(new Object[]{campaign, extra}, this, redirect, false, 2329, new Class[]{NewCustomerCampaign.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{campaign, extra}, this, redirect, false, 2329, new Class[]{NewCustomerCampaign.class, Object.class}, Void.TYPE);
            return;
        }

        TaskManager.getInstance().runTask(new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2332, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2332, new Class[0], Void.TYPE);
                    return;
                }
                // A new holder is made only if the field is null. Otherwise the existing instance
                // is updated, keeping earlier getCustomerData results current.
                if (customerData == null) {
                    customerData = new NewCustomerListData();
                }
                // The campaign must be set before notifyListeners, so listeners reading
                // getCustomerData() see the new data.
                customerData.setCampaign(campaign);
                customerData.getCount();

                lastUpdateTime = System.currentTimeMillis();


                notifyListeners(extra);
            }
        });
    }
}
