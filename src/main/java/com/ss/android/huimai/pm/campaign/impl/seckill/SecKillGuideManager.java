/*
 * Holds the seckill campaign state as a ViewModel. It fetches the current session on creation and
 * on reset, passes the result to a SeckillGuideState and signals observers through resultLiveData.
 * attach supplies the lifecycle owner that getCampaignState hands to each new SeckillGuideView,
 * and onCleared drops the stored context and owner.
 */
package com.ss.android.huimai.pm.campaign.impl.seckill;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pi.campaign.CampaignController;
import com.ss.android.huimai.pm.campaign.CampaignTracker;
import com.ss.android.huimai.pm.campaign.impl.seckill.fetch.SeckillGoodsFetcher;
import com.ss.android.huimai.pm.campaign.impl.seckill.guide.SeckillGuideState;
import com.ss.android.huimai.pm.campaign.impl.seckill.guide.SeckillGuideView;
import com.ss.android.huimai.pm.campaign.impl.seckill.model.SecKillInfo;
import com.evsaria.android.base.model.ViewContainer;

/**
 * 活动状态管理器
 */
public class SecKillGuideManager extends ViewModel implements CampaignController {
    public static ChangeQuickRedirect quickRedirect;
    //上下文，销毁时会置空
    private Context context;
    //生命周期Owner，销毁时会置空
    private LifecycleOwner owner;
    //结果数据
    private MutableLiveData<Void> resultLiveData = new MutableLiveData<>();
    /**
     * One instance is kept for the object's whole life, and each successful fetch passes new data
     * to its setSession rather than replacing it, so anyone holding getSeckillModel's result keeps
     * the same reference.
     */
    private SeckillGuideState seckillModel = new SeckillGuideState();
    {
        // Starts the first fetch during construction, before attach has supplied a context or
        // owner; loadData uses neither.
        loadData();
    }

    @Override
    public ViewContainer getCampaignState(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 2377, new Class[]{Context.class}, ViewContainer.class)) {
            return (ViewContainer) PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 2377, new Class[]{Context.class}, ViewContainer.class);
        }
        // Uses the owner from the last attach call, which is null before attach and after
        // onCleared. A new view is built on every call.
        return new SeckillGuideView(context, owner, this);
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2378, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2378, new Class[0], Void.TYPE);
            return;
        }
        // Refetches the session; the previous state stays in seckillModel until a successful
        // response replaces it.
        loadData();
    }

    /**
     * 初始化一个活动状态管理器
     *
     * @param context 上下文
     * @param owner   生命周期Owner
     */
    public void attach(Context context, LifecycleOwner owner) {
        this.context = context;
        this.owner = owner;
    }

    public MutableLiveData<Void> getResultLiveData() {
        return resultLiveData;
    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2379, new Class[0], Void.TYPE);
            return;
        }
        SeckillGoodsFetcher.fetchCurrentGoods(new RequestCallback<SecKillInfo>() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void onSuccess(ApiResponse<SecKillInfo> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, quickRedirect, false, 2381, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, quickRedirect, false, 2381, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }
                seckillModel.setSession(response.getData());
                // Posts null purely as a change signal. postValue can be called from a background
                // thread and delivers to observers on the main thread.
                resultLiveData.postValue(null);
                // A page view is tracked only when the stored session has a countdown, so a
                // response without one still updates the state and signals observers but is not
                // tracked.
                if (seckillModel.getCountdown() != null) {
                    //获取到有效数据
                    CampaignTracker.trackTabPageView(null);
                }
            }

            // A failed fetch changes nothing, so observers keep the previous state and receive no
            // signal.
            @Override
            public void onFailure(ApiResponse<SecKillInfo> response) {
            }

            @Override
            public void onComplete(ApiResponse<SecKillInfo> response) {
            }
        });
    }

    @Override
    public void onCleared() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2380, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2380, new Class[0], Void.TYPE);
            return;
        }
        super.onCleared();
        // Dropping these references keeps the cleared ViewModel from holding on to the screen's
        // context and lifecycle owner.
        context = null;
        owner = null;
    }

    public SeckillGuideState getSeckillModel() {
        return seckillModel;
    }
}
