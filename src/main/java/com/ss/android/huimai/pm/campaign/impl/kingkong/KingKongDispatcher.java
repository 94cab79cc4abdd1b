/*
 * Fans the kingslot list out to registered listeners through one process-wide instance. refresh
 * starts a fetch through KingKongApi; on a successful, non-empty response the callback hands the
 * list to notifyListeners, which calls each registered listener. Listeners sit in a map that
 * addListener creates lazily, keyed by hashCode, so two listeners with equal hash codes share one
 * slot. Failed and empty responses notify nobody.
 */
package com.ss.android.huimai.pm.campaign.impl.kingkong;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm.campaign.impl.kingkong.api.KingKongApi;
import com.ss.android.huimai.pm.campaign.impl.kingkong.bean.KingKong;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KingKongDispatcher {
    public static ChangeQuickRedirect quickRedirect;
    // Listeners keyed by their hash code
    private HashMap<Integer, KingKongListener> listeners;

    public interface KingKongListener {
        void onKingKongChanged(List<KingKong> list);
    }

    /**
     * Holder idiom: the JVM creates the instance the first time SingletonHolder is touched, and
     * class initialization makes sure only one is built.
     */
    private static class SingletonHolder {
        private static KingKongDispatcher instance = new KingKongDispatcher();
    }

    /**
     * Private so getInstance is the only way to reach the dispatcher.
     */
    private KingKongDispatcher() {
    }

    public static KingKongDispatcher getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, 2142, new Class[0], KingKongDispatcher.class)) {
            return (KingKongDispatcher) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, 2142, new Class[0], KingKongDispatcher.class);
        }
        return SingletonHolder.instance;
    }

    /**
     * Asynchronous: it returns at once, and listeners learn of the result only through the
     * callback below.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2143, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2143, new Class[0], Void.TYPE);
            return;
        }
        KingKongApi.fetchKingKongList(new BaseRequestCallback<List<KingKong>>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSuccess(ApiResponse<List<KingKong>> apiResponse) {
                if (PatchProxy.isSupport(new Object[]{apiResponse}, this, quickRedirect, false, 2147, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiResponse}, this, quickRedirect, false, 2147, new Class[]{ApiResponse.class}, Void.TYPE);
                } else if (apiResponse != null && apiResponse.getData() != null && apiResponse.getData().size() > 0) {
                    KingKongDispatcher.this.notifyListeners(apiResponse.getData());
                }
            }

            @Override
            public void onFailure(ApiResponse<List<KingKong>> apiResponse) {
            }
        });
    }

    private void notifyListeners(List<KingKong> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, quickRedirect, false, 2144, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, quickRedirect, false, 2144, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (this.listeners != null) {
            // Listeners are called in HashMap iteration order, not in the order they were added.
            for (Map.Entry<Integer, KingKongListener> entry : this.listeners.entrySet()) {
                if (!(entry == null || entry.getValue() == null)) {
                    entry.getValue().onKingKongChanged(list);
                }
            }
        }
    }

    public void addListener(KingKongListener kingKongListener) {
        if (PatchProxy.isSupport(new Object[]{kingKongListener}, this, quickRedirect, false, 2145, new Class[]{KingKongListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{kingKongListener}, this, quickRedirect, false, 2145, new Class[]{KingKongListener.class}, Void.TYPE);
            return;
        }
        if (this.listeners == null) {
            this.listeners = new HashMap<>();
        }
        if (kingKongListener != null) {
            // Adding the same listener again, or another with an equal hash code, replaces the
            // earlier entry instead of adding a second one.
            this.listeners.put(Integer.valueOf(kingKongListener.hashCode()), kingKongListener);
        }
    }

    public void removeListener(KingKongListener kingKongListener) {
        if (PatchProxy.isSupport(new Object[]{kingKongListener}, this, quickRedirect, false, 2146, new Class[]{KingKongListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{kingKongListener}, this, quickRedirect, false, 2146, new Class[]{KingKongListener.class}, Void.TYPE);
        } else if (this.listeners != null) {
            // Removes by hash code, so it drops whichever listener is stored under that key.
            this.listeners.remove(Integer.valueOf(kingKongListener.hashCode()));
        }
    }
}
