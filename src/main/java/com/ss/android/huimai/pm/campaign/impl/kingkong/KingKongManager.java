/*
 * ViewModel that exposes the kingslot list as LiveData and supplies the view that shows it.
 * Construction subscribes it to the shared KingKongDispatcher; refresh asks the dispatcher to
 * fetch, and the dispatcher's callback arrives in onKingKongChanged, which posts the list into
 * kingKongData for observers. bindContext has to supply the lifecycle owner before
 * getCampaignDetail builds a ToolStripView, and onCleared drops the references and unsubscribes.
 */
package com.ss.android.huimai.pm.campaign.impl.kingkong;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.campaign.CampaignDetailProvider;
import com.ss.android.huimai.pm.campaign.impl.kingkong.bean.KingKong;
import com.ss.android.huimai.pm.campaign.impl.kingkong.view.ToolStripView;
import com.evsaria.android.base.model.ViewProvider2;

import java.util.List;

public class KingKongManager extends ViewModel implements CampaignDetailProvider, KingKongDispatcher.KingKongListener {
    public static ChangeQuickRedirect quickRedirect;
    private Context context;
    /**
     * Created with the object, so getKingKongList never returns null; it holds no value until the
     * first non-empty fetch arrives.
     */
    private MutableLiveData<List<KingKong>> kingKongData = new MutableLiveData<>();
    private LifecycleOwner lifecycleOwner;

    public KingKongManager() {
        // Subscribing here keeps this manager registered from construction until onCleared.
        subscribe();
    }

    public void bindContext(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public ViewProvider2 getCampaignDetail(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 2136, new Class[]{Context.class}, ViewProvider2.class)) {
            return (ViewProvider2) PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 2136, new Class[]{Context.class}, ViewProvider2.class);
        }
        // Passes the lifecycle owner set by bindContext, which is null if bindContext has not run,
        // and this manager itself.
        return new ToolStripView(context, this.lifecycleOwner, this);
    }

    public LiveData<List<KingKong>> getKingKongList() {
        return this.kingKongData;
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2137, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2137, new Class[0], Void.TYPE);
            return;
        }
        // Goes through the shared dispatcher, so every subscribed manager receives the result, not
        // only this one.
        KingKongDispatcher.getInstance().refresh();
    }

    @Override
    public void onCleared() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2138, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2138, new Class[0], Void.TYPE);
            return;
        }
        super.onCleared();
        this.context = null;
        this.lifecycleOwner = null;
        // Without this the singleton dispatcher would keep a reference to the cleared ViewModel
        // and go on notifying it.
        unsubscribe();
    }

    @Override
    public void onKingKongChanged(List<KingKong> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, quickRedirect, false, 2139, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, quickRedirect, false, 2139, new Class[]{List.class}, Void.TYPE);
        } else {
            // postValue may be called from any thread, and LiveData hands the value to observers
            // on the main thread.
            this.kingKongData.postValue(list);
        }
    }

    private void subscribe() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2140, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2140, new Class[0], Void.TYPE);
            return;
        }
        KingKongDispatcher.getInstance().addListener(this);
    }

    private void unsubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2141, new Class[0], Void.TYPE);
            return;
        }
        KingKongDispatcher.getInstance().removeListener(this);
    }
}
