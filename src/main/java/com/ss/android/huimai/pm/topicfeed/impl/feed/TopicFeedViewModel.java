/*
 * Fetches a topic's feed page by page from TopicFeedApi into one TopicFeedAdapter and reports
 * progress through LiveData. load() stores the topic, source and extra parameters and requests the
 * first page at offset 0. The list's load-more hooks n, o and p then check for more data, check
 * the busy flag and request the next page at the stored cursor. Each response's cursor replaces
 * the stored one, and the loading flag is set before every request and cleared on every callback
 * path. load() must run first, because it creates the loading flag that the other paths use.
 */
package com.ss.android.huimai.pm.topicfeed.impl.feed;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ss.android.huimai.api.callback.ApiCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm.topicfeed.impl.TopicFeedLogger;
import com.ss.android.huimai.pm.topicfeed.impl.TopicFeedStatistics;
import com.ss.android.huimai.pm.topicfeed.impl.api.TopicFeedApi;
import com.ss.android.huimai.pm.topicfeed.impl.api.TopicFeedResponse;
import com.ss.android.huimai.pm.topicfeed.impl.model.TopicFeedBanner;
import com.ss.android.huimai.pm.topicfeed.impl.model.TopicFeedHeader;
import com.ss.android.huimai.pm.topicfeed.impl.model.TopicFeedItem;
import com.ss.android.huimai.pm.topicfeed.impl.model.image.TopicFeedImageItem;
import com.ss.android.huimai.pm.topicfeed.impl.view.TopicFeedPageHelper;
import com.ss.android.huimai.pm.topicfeed.impl.view.presenter.TopicFeedPresenter;
import com.ss.android.huimai.pm.topicfeed.service.TopicFeedServices;
import com.evsaria.android.base.model.ad.AdStat;
import com.evsaria.android.base.model.stastic.StatisticInfo;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;
import com.evsaria.android.uikit.util.function.Consumer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 列表逻辑控制toot
 */

public class TopicFeedViewModel extends LoadingViewModel implements TopicFeedPresenter, TopicFeedPageHelper.Callback,
        me.drakeet.multitype.tool.c.b {
    protected String topicId;
    protected String source;
    protected Map<String, String> extraParams;

    /**
     * Holds the cursor from the last response, starting at 0, and is sent as the offset of the
     * next page.
     */
    private int cursor = 0;
    private MutableLiveData<Boolean> loadedLiveData = new MutableLiveData<>();
    private MutableLiveData<Void> loadMoreLiveData = new MutableLiveData<>();
    /**
     * This is null until load() creates it, so reload(), o() and p() depend on load() having run.
     */
    private AtomicBoolean loading;
    private TopicFeedAdapter feedAdapter = new TopicFeedAdapter();

    public MutableLiveData<Boolean> getLoadedLiveData() {
        return loadedLiveData;
    }

    public MutableLiveData<Void> getLoadMoreLiveData() {
        return loadMoreLiveData;
    }

    public void load(@NonNull String source, @NonNull String topicId, @Nullable Map<String, String> extraParams) {
        loading = new AtomicBoolean(false);
        this.topicId = topicId;
        this.extraParams = extraParams;
        this.source = source;
        // Clears any empty state before the new request starts.
        getEmptyLiveData().postValue(false);
        markLoading();
        requestFirstPage();
    }

    private void requestFirstPage() {
        // This always asks for offset 0, whatever the stored cursor is.
        TopicFeedApi.getInstance().fetchFeed(topicId, 0, extraParams, new ApiCallback<TopicFeedResponse>() {
            @Override
            public void onSuccess(ApiResponse<TopicFeedResponse> response) {
                try {
                    TopicFeedResponse feedResponse = response.getData();
                    TopicFeedHeader header = feedResponse.getHeader();
                    List<TopicFeedItem> topicFeedItem = feedResponse.getItems();
                    TopicFeedBanner banner = feedResponse.getBanner();
                    List<TopicFeedImageItem> imageItems = feedResponse.getImageItems();
                    
                    // Only a response with no header, no items and no image items is rejected, and
                    // a banner alone does not count. The throw, like a null data object, lands in
                    // the catch and posts an error.
                    if (header == null && (topicFeedItem == null || topicFeedItem.size() == 0) && (imageItems == null || imageItems.size() == 0)) {
                        throw new IllegalStateException("服务器数据错误");
                    }
                    
                    // The last argument compares the new cursor with the stored one before it is
                    // overwritten. For example, stored 0 and returned 20 gives true, and returned
                    // 0 gives false.
                    feedAdapter.setData(header, topicFeedItem, banner, imageItems, feedResponse.getCursor() != cursor);
                    cursor = feedResponse.getCursor();
                    getLoadedLiveData().postValue(true);
                    getSuccessLiveData().postValue(null);
                } catch (Exception e) {
                    TopicFeedLogger.logException("TopicFeedViewModel", e);
                    getErrorLiveData().postValue(null);
                }
                // This runs after both the success path and the caught-error path.
                clearLoading();
            }

            @Override
            public void onFailure(ApiResponse<TopicFeedResponse> response) {
                showErrorMessage(response.getError().getMessage());
                getErrorLiveData().postValue(null);
                clearLoading();
            }
        });
    }

    private void requestNextPage() {
        TopicFeedApi.getInstance().fetchFeed(topicId, cursor, extraParams, new ApiCallback<TopicFeedResponse>() {
            @Override
            public void onSuccess(ApiResponse<TopicFeedResponse> response) {
                try {
                    TopicFeedResponse feedResponse = response.getData();
                    // This uses the same comparison as the first page, so stored 20 and returned
                    // 40 gives true.
                    feedAdapter.appendData(feedResponse.getItems(), feedResponse.getImageItems(), feedResponse.getCursor() != cursor);
                    cursor = feedResponse.getCursor();
                } catch (Exception e) {
                    // Errors here are only logged. The lines below still post hasMore and success,
                    // so the list keeps its earlier pages instead of switching to the error state.
                    TopicFeedLogger.logException("TopicFeedViewModel", e);
                }
                // The first page always posts true, but this posts the adapter's hasMore.
                getLoadedLiveData().postValue(feedAdapter.hasMore());
                getSuccessLiveData().postValue(null);
                clearLoading();
            }

            @Override
            public void onFailure(ApiResponse<TopicFeedResponse> response) {
                showErrorMessage(response.getError().getMessage());
                getErrorLiveData().postValue(null);
                clearLoading();
            }
        });
    }

    /**
     * The cursor is not reset here, so the first-page change flag compares against whatever cursor
     * the last page left.
     */
    public void reload() {
        markLoading();
        requestFirstPage();
    }

    private void markLoading() {
        loading.set(true);
    }

    private void clearLoading() {
        loading.set(false);
    }

    @Override
    public boolean n() {
        return feedAdapter.hasMore();
    }

    @Override
    public boolean o() {
        // This is true between markLoading and the matching clearLoading.
        return loading.get();
    }

    @Override
    public void p() {
        // The flag is set before the load-more event and the request, so o() already reports busy
        // while they run.
        markLoading();
        getLoadMoreLiveData().postValue(null);
        requestNextPage();
    }

    public void supplyAdapter(Consumer<TopicFeedAdapter> feedAdapterConsumer) {
        // The consumer runs at once with the shared adapter.
        feedAdapterConsumer.accept(feedAdapter);
    }

    @Override
    public void onItemClick(Context context, TopicFeedItem item) {
        String model = item.getTrackInfo().getModel();
        String modelId = item.getTrackInfo().getModelId();
        // Plain items are logged with type 7 and image items with type 8, as an int for the click
        // event and as a string in StatisticInfo.
        TopicFeedStatistics.logItemClick(topicId, source, item.getId(), 7, model, modelId);
        StatisticInfo info = new StatisticInfo(topicId, source, "7", model, modelId);
        TopicFeedServices.getInstance().getHost().openDetail(context, item.getId(), info);
    }

    @Override
    public void onItemClick(Context context, TopicFeedImageItem imageItem) {
        String model = imageItem.getTrackInfo().getModel();
        String modelId = imageItem.getTrackInfo().getModelId();
        TopicFeedStatistics.logItemClick(topicId, source, imageItem.getId(), 8, model, modelId);
        StatisticInfo info = new StatisticInfo(topicId, source, "8", model, modelId);
        TopicFeedServices.getInstance().getHost().openDetail(context, imageItem.getId(), info);
    }

    @Override
    public void onStatEvent(String eventName, AdStat adStat) {
        // A null or empty event name is dropped without logging.
        if (!TextUtils.isEmpty(eventName)) {
            TopicFeedStatistics.logEvent(topicId, source, eventName, adStat.getKey(), adStat.getValue());
        }
    }
}
