/*
 * Loads favorite articles page by page on a background task and merges them into one list of cells
 * through a Transformations.map function. loadFeed calls ContentFeedRepoService.loadFavorites with
 * lastBehotTime and posts the result to feedInput. The mapping then skips articles whose
 * groupId_itemId key is already in seenKeys and appends the rest to items. It also moves
 * lastBehotTime to the behot time of the last new article, which the next loadFeed sends.
 * clearFavorites only calls the repository, and getItemCount reports how many cells the list
 * holds.
 */
package com.ss.android.huimai.pm_content_feed.fragment.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feedrepo.model.ArticleListResponse;
import com.ss.android.huimai.pi_content_feedrepo.model.ArticleModel;
import com.ss.android.huimai.pi_content_feedrepo.service.ContentFeedRepoService;
import com.ss.android.huimai.rvcontainerbase.CellFactoryManager;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellData;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.utils.ApiResult;
import com.evsaria.android.utils.TaskManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FavoriteFeedViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written with postValue from the background task, so the mapping runs later on the main
     * thread.
     */
    private final MutableLiveData<ApiResult<ArticleListResponse>> feedInput = new MutableLiveData<>();
    /**
     * Cells accumulated over all loads; the same list instance is returned with every successful
     * result.
     */
    private final List<Cell> items = new ArrayList<>();
    // "groupId_itemId" keys of articles already in the list
    private final HashSet<String> seenKeys = new HashSet<>();

    /**
     * Paging value sent to loadFavorites: 0 before the first page, then the behot time of the last
     * newly added article in page order. For example, a page whose new articles have behot times
     * 500, 400, 300 leaves 300.
     */
    long lastBehotTime = 0;

    private final LiveData<ApiResult<List<Cell>>> feedLiveData = Transformations.map(feedInput,
            new Function<ApiResult<ArticleListResponse>, ApiResult<List<Cell>>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public ApiResult<List<Cell>> apply(ApiResult<ArticleListResponse> input) {
                    // When PatchProxy reports support for this method, its dispatch result is
                    // returned instead of running the body below.
                    if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, false, 2986, new Class[]{ApiResult.class}, ApiResult.class)) {
                        return (ApiResult) PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, false, 2986, new Class[]{ApiResult.class}, ApiResult.class);
                    }
                    if (input == null) {
                        return ApiResult.none();
                    }
                    // A failure is passed on with null data. Items, keys and lastBehotTime stay
                    // unchanged, so the next loadFeed sends the same paging value again.
                    if (!input.isSuccess()) {
                        return ApiResult.withData(input, null);
                    }
                    for (CellData cellData : input.getData().getItems()) {
                        // Repeated articles are skipped before anything else, so they change
                        // neither the key set, lastBehotTime nor items.
                        if (seenKeys.contains(((ArticleModel) cellData).getGroupId()
                                + "_" + ((ArticleModel) cellData).getItemId())) {
                            continue;
                        }
                        if (cellData instanceof ArticleModel) {
                            seenKeys.add(((ArticleModel) cellData).getGroupId() + "_"
                                    + ((ArticleModel) cellData).getItemId());
                            lastBehotTime = ((ArticleModel) cellData).getBehotTime();
                        }
                        // Cells are appended at the end, so pages appear in the order their
                        // results are mapped.
                        items.add(CellFactoryManager.getInstance().createCell(cellData));
                    }
                    return ApiResult.withData(input, items);
                }
            });

    public LiveData<ApiResult<List<Cell>>> getFeedLiveData() {
        return feedLiveData;
    }

    public void loadFeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2983, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2983, new Class[0], Void.TYPE);
            return;
        }
        // The repository call runs on a TaskManager task rather than the calling thread, and its
        // result arrives later through feedLiveData. If the service is not found, nothing is
        // posted and observers see no change.
        TaskManager.getInstance().runTask(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2987, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2987, new Class[0], Void.TYPE);
                    return;
                }
                ContentFeedRepoService repoService = ServiceLocator.getInstance().getService(ContentFeedRepoService.class);
                if (repoService != null) {
                    ApiResult<ArticleListResponse> articleListResponseApiResult = repoService.loadFavorites(lastBehotTime);
                    feedInput.postValue(articleListResponseApiResult);
                }
            }
        });
    }

    public void clearFavorites() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2984, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2984, new Class[0], Void.TYPE);
            return;
        }
        TaskManager.getInstance().runTask(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2988, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2988, new Class[0], Void.TYPE);
                    return;
                }
                ContentFeedRepoService repoService = ServiceLocator.getInstance().getService(ContentFeedRepoService.class);
                if (repoService != null) {
                    // Only repository state is touched here; items, seenKeys and lastBehotTime in
                    // this view model are left as they are.
                    repoService.clearFavoriteFlags();
                }
            }
        });
    }

    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2985, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2985, new Class[0], Integer.TYPE)).intValue();
        }
        // Counts every cell in items, including those from all earlier pages.
        return items.size();
    }

}
