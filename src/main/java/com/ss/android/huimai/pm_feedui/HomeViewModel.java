/*
 * Loads a default hot word and exposes it as a LiveData string, keeping the whole HotWordsModel
 * for a later openFeedPage call. loadData starts a callback-based hot-word fetch; a successful
 * response stores the model and posts its default word. openFeedPage hands the stored model to the
 * FeedService held by FeedManager. If openFeedPage runs before any successful load, the model it
 * passes is null.
 */
package com.ss.android.huimai.pm_feedui;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pi_feed.service.FeedService;
import com.ss.android.huimai.pm_feedui.search.data.SearchApi;
import com.evsaria.android.base.model.HotWordsModel;

/**
 * 主首页数据处理类
 */

public class HomeViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "";
    /**
     * Created lazily by getTitleLiveData, so read it through that getter; the field itself may
     * still be null.
     */
    private MutableLiveData<String> titleLiveData;
    /**
     * Written by the fetch callback and read by openFeedPage; null until a response arrives.
     */
    private HotWordsModel model;

    public MutableLiveData<String> getTitleLiveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3153, new Class[0], MutableLiveData.class)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3153, new Class[0], MutableLiveData.class);
        }
        if (titleLiveData == null) {
            titleLiveData = new MutableLiveData<>();
        }
        return titleLiveData;
    }

    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3154, new Class[0], Void.TYPE);
        } else {
            // Results arrive through this callback. onFailure is empty, so a failed fetch leaves
            // both the title and the model as they were.
            SearchApi.getInstance().fetchHotWords(new BaseRequestCallback<HotWordsModel>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ApiResponse<HotWordsModel> apiResponse) {
                    if (PatchProxy.isSupport(new Object[]{apiResponse}, this, changeQuickRedirect, false, 3156, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{apiResponse}, this, changeQuickRedirect, false, 3156, new Class[]{ApiResponse.class}, Void.TYPE);
                        return;
                    }
                    try {
                        // If getData() returns null, the next line throws NullPointerException,
                        // which the catch logs; model has already been overwritten with null by
                        // then.
                        model = apiResponse.getData();
                        // postValue can be called off the main thread; if several posts arrive
                        // before the main thread runs, observers see only the latest value.
                        getTitleLiveData().postValue(model.getDefaultWord());
                    } catch (Exception e) {
                        ApiLog.logError(TAG, e);
                    }
                }

                @Override
                public void onFailure(ApiResponse<HotWordsModel> apiResponse) {

                }
            });
        }
    }

    public void openFeedPage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3155, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3155, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Nothing happens when no FeedService has been set on FeedManager.
            FeedService feedService = FeedManager.getInstance().getFeedCallback();
            if (feedService != null) {
                feedService.openFeedItem(context, model);
            }
        }
    }
}
