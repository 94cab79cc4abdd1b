/*
 * Turns article-list results arriving in feedInput into one growing list of cells through a
 * Transformations.map function, which runs for each new input while the result is observed. The
 * function keeps feedItems, seenKeys and hasMore between calls. It may reset the list, puts tool
 * cells first via addToolItems, and drops and re-adds a trailing load-more cell. It filters out
 * repeated, untitled or isStick articles, then places new cells at the top for a refresh with no
 * more pages, or at the end otherwise. Every successful input returns the same feedItems list
 * instance.
 */
package com.ss.android.huimai.pm_content_feed.fragment.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.pi_content_feedrepo.model.ArticleListResponse;
import com.ss.android.huimai.pi_content_feedrepo.model.ArticleModel;
import com.ss.android.huimai.pi_content_feedrepo.model.FeedCell;
import com.ss.android.huimai.pi_content_feedrepo.model.ToolModel;
import com.ss.android.huimai.pm_content_feed.factory.FeedCellPresenter;
import com.ss.android.huimai.rvcontainerbase.CellFactoryManager;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellData;
import com.evsaria.android.utils.ApiResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContentFeedBaseViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source LiveData; every value set here is passed through the mapping function below.
     */
    private final MutableLiveData<ApiResult<ArticleListResponse>> feedInput = new MutableLiveData<>();
    /**
     * Cells accumulated across all mapping calls; the list may begin with tool cells and, when
     * non-empty, is closed by a load-more cell.
     */
    private final List<Cell> feedItems = new ArrayList<>();
    /**
     * Copied into each accepted ArticleModel through setFeedPlay.
     */
    private boolean feedPlay;
    private List<ToolModel> toolModels = new ArrayList<>();
    /**
     * Tool cells are added only when this is set, toolModels is non-empty and the list is
     * currently empty.
     */
    private boolean showToolsFirst;
    // "groupId_itemId" keys of articles already in the list
    private final HashSet<String> seenKeys = new HashSet<>();

    /**
     * Becomes the loading flag of the next load-more cell; only non-refresh results update it, so
     * a refresh keeps the previous value.
     */
    private boolean hasMore = true;

    private final LiveData<ApiResult<List<Cell>>> feedLiveData = Transformations.map(feedInput,
            new Function<ApiResult<ArticleListResponse>, ApiResult<List<Cell>>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public ApiResult<List<Cell>> apply(ApiResult<ArticleListResponse> input) {
                    // When PatchProxy reports support for this method, its dispatch result is
                    // returned instead of running the body below.
                    if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, false, 2980, new Class[]{ApiResult.class}, ApiResult.class)) {
                        return (ApiResult) PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, false, 2980, new Class[]{ApiResult.class}, ApiResult.class);
                    }
                    if (input == null) {
                        return ApiResult.none();
                    }
                    if (!input.isSuccess()) {
                        return ApiResult.withData(input, null);
                    }
                    // A refresh with no items and no further pages yields the empty state instead
                    // of a list. For example, refresh=true, items empty and hasMore=false gives
                    // ApiResult.empty().
                    if ((input.getData().getItems() == null || input.getData().getItems().size() == 0) && ((Boolean) input.getExtra().refresh).booleanValue() && !input.getData().isHasMore()) {
                        return ApiResult.empty();
                    }
                    if (!((Boolean) input.getExtra().refresh).booleanValue()) {
                        hasMore = input.getData().isHasMore();
                    }
                    List<FeedCell> items = input.getData().getItems();
                    // A clear request resets the list and keys only when it brings at least one
                    // item, so an empty clearing page keeps what is shown.
                    if (input.getExtra() != null && input.getExtra().clear && items != null && !items.isEmpty()) {
                        feedItems.clear();
                        seenKeys.clear();
                    }
                    // Runs after any reset so tool cells return to the head; on a non-empty list
                    // it adds nothing.
                    addToolItems();
                    if (input.getExtra() != null
                            && input.getExtra().refresh instanceof Boolean
                            && ((Boolean) input.getExtra().refresh).booleanValue()) {
                        // A refresh that reports more pages replaces the list like a clear. A
                        // refresh that reports no more pages keeps the list and inserts its new
                        // cells at the top further down.
                        if (input.getData().isHasMore()) {
                            if (items != null && !items.isEmpty()) {
                                feedItems.clear();
                                seenKeys.clear();
                            }
                            addToolItems();
                        }
                    }
                    // drop the trailing load-more cell before merging new items
                    if (feedItems.size() > 0 && feedItems.get(feedItems.size() - 1).getViewType() == FeedRepoConstants.ViewType.LOAD_MORE) {
                        feedItems.remove(feedItems.get(feedItems.size() - 1));
                    }
                    List<Cell> loadCells = new ArrayList<>();
                    for (CellData cellData : items) {
                        // An article is skipped if its key was already seen, its title is empty or
                        // it is marked stick. Accepted articles get the feedPlay flag and record
                        // their key, so the same article on a later page adds nothing.
                        if (!seenKeys.contains(((ArticleModel) cellData).getGroupId() + "_" + ((ArticleModel) cellData).getItemId())) {
                            if (!TextUtils.isEmpty(((ArticleModel) cellData).getTitle()) &&
                                    !((ArticleModel) cellData).isStick()) {
                                if (cellData instanceof ArticleModel) {
                                    ((ArticleModel) cellData).setFeedPlay(feedPlay);
                                    seenKeys.add(((ArticleModel) cellData).getGroupId() + "_" + ((ArticleModel) cellData).getItemId());
                                }
                                loadCells.add(CellFactoryManager.getInstance().createCell(cellData));
                            }
                        }
                    }
                    if (loadCells.size() > 0) {
                        if (((Boolean) input.getExtra().refresh).booleanValue() && !input.getData().isHasMore()) {
                            // new items go right after the tool cells, if any
                            if (feedItems.size() > 0 && feedItems.get(0).getData() instanceof ToolModel) {
                                // toolModels.size() is the first slot past the tool cells that
                                // addToolItems placed; with 2 tools, the new cells start at index
                                // 2.
                                feedItems.addAll(toolModels.size(), loadCells);
                            } else {
                                feedItems.addAll(0, loadCells);
                            }
                        } else if (feedItems.size() > 0
                                && feedItems.get(feedItems.size() - 1).getViewType() == FeedRepoConstants.ViewType.LOAD_MORE) {
                            feedItems.addAll(feedItems.size() - 1, loadCells);
                        } else {
                            feedItems.addAll(loadCells);
                        }
                    }
                    // A non-empty list gets a fresh load-more cell at the end, carrying hasMore as
                    // its loading state, because the old one was removed before merging.
                    if (feedItems.size() > 0) {
                        if (feedItems.get(feedItems.size() - 1).getViewType() != FeedRepoConstants.ViewType.LOAD_MORE) {
                            FeedCellPresenter.LoadMoreCell loadMoreCell = new FeedCellPresenter.LoadMoreCell();
                            loadMoreCell.loading = hasMore;
                            feedItems.add(feedItems.size(), CellFactoryManager.getInstance().createCell(loadMoreCell));
                        }
                    }
                    return ApiResult.withData(input, feedItems);
                }
            });

    /**
     * Adds one cell per ToolModel, in order, and only to an empty list. The empty check keeps
     * repeated calls in one mapping pass from adding the tools twice.
     */
    private void addToolItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2977, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2977, new Class[0], Void.TYPE);
        } else if (feedItems.size() == 0 && toolModels != null && toolModels.size() > 0
                && showToolsFirst) {
            for (ToolModel toolModel : toolModels) {
                feedItems.add(CellFactoryManager.getInstance().createCell(toolModel));
            }
        }
    }

}
