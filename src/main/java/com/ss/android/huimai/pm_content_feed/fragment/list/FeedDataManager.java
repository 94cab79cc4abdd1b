/*
 * Turns pages of FeedItem models into Cell rows and keeps cells and feedModels in step, so the
 * n-th model matches the n-th cell, with at most one trailing load-more cell. setFeedList replaces
 * everything and resets the set of seen group ids. appendFeedList then drops items whose group id
 * is already seen, adds the rest and records that batch in newModels. The end marker is removed
 * before appending and added back after, so it stays last.
 */
package com.ss.android.huimai.pm_content_feed.fragment.list;

import com.evsaria.android.base.model.feed.FeedItem;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.pm_content_feed.factory.FeedCellBuilder;
import com.ss.android.huimai.pm_content_feed.factory.FeedCellPresenter;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.CellFactoryManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class FeedDataManager {
    /**
     * getCells returns this internal list itself, so later updates change what any earlier caller
     * holds.
     */
    private List<Cell> cells = new ArrayList<>();
    private ArrayList<FeedItem> feedModels = new ArrayList<>();
    private ArrayList<FeedItem> newModels = new ArrayList<>();
    private boolean hasMore;
    private FeedCellBuilder.CellBuilder cellBuilder;

    /**
     * Group ids added so far, used to drop repeats when appending.
     */
    private final HashSet<String> seenIds = new HashSet<>();

    public void setFeedList(List<FeedItem> list, boolean hasMore) {
        this.hasMore = hasMore;
        // Null or empty input keeps the previous cells and models; only hasMore changes.
        if (list == null || list.size() == 0) {
            return;
        }
        cells.clear();
        feedModels.clear();

        seenIds.clear();
        for (FeedItem model : list) {
            seenIds.add(model.getGroupId());
            cellBuilder = new FeedCellBuilder.CellBuilder();
            cellBuilder.setFeedItem(model);
            cells.add(CellFactoryManager.getInstance().createCell(cellBuilder));
            feedModels.add(model);
        }

        addEndMarker(hasMore);
    }

    public void appendFeedList(List<FeedItem> data, boolean hasMore) {
        this.hasMore = hasMore;
        newModels.clear();
        if (data != null) {
            // Removes already-seen items from the caller's list in place.
            removeSeenModels(data);
            // Every item was a repeat, so hasMore is forced to false and the marker is added back
            // with loading off. For example, a page of 10 already-seen items ends paging.
            if (data.size() == 0) {
                removeEndMarker();
                this.hasMore = false;
                addEndMarker(this.hasMore);
                return;
            }

            removeEndMarker();
            for (FeedItem model : data) {
                seenIds.add(model.getGroupId());
                cellBuilder = new FeedCellBuilder.CellBuilder();
                cellBuilder.setFeedItem(model);
                cells.add(CellFactoryManager.getInstance().createCell(cellBuilder));
                feedModels.add(model);
                newModels.add(model);
            }
            addEndMarker(hasMore);
        }
    }

    private void removeSeenModels(List<FeedItem> data) {
        Iterator<FeedItem> iterator = data.iterator();
        while (iterator.hasNext()) {
            FeedItem model = iterator.next();
            if (seenIds.contains(model.getGroupId())) {
                iterator.remove();
            }
        }
    }

    // 列表至少有5项且末尾还没有加载更多项时才追加
    private void addEndMarker(boolean hasMore) {
        // For example, with 4 cells no marker is added.
        if (cells.size() < 5) {
            return;
        }
        if (cells.get(cells.size() - 1).getViewType() != FeedRepoConstants.CellType.LOAD_MORE) {
            FeedCellPresenter.LoadMoreCell loadMoreCell = new FeedCellPresenter.LoadMoreCell();
            // loading is true only while more pages are expected.
            loadMoreCell.loading = hasMore;
            cells.add(CellFactoryManager.getInstance().createCell(loadMoreCell));
        }
    }

    /**
     * 移除末尾的加载更多项
     */
    private void removeEndMarker() {
        if (cells.size() > 0 && cells.get(cells.size() - 1).getViewType() == FeedRepoConstants.CellType.LOAD_MORE) {
            cells.remove(cells.get(cells.size() - 1));
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<Cell> getCells() {
        return cells;
    }

    public ArrayList<FeedItem> getFeedModels() {
        return feedModels;
    }

    public ArrayList<FeedItem> getNewModels() {
        return newModels;
    }

    /**
     * position indexes feedModels, which lines up with cell positions before the marker. The digg
     * flag is set only when the new count exceeds the stored one: going from 3 to 4 sets it true,
     * and going from 4 to 3 sets it false.
     */
    public void updateItemState(int position, int diggCount) {
        if (feedModels != null && position >= 0 && feedModels.size() > position) {
            FeedItem model = feedModels.get(position);
            model.setDigg(diggCount > model.getDiggCount());
            model.setDiggCount(diggCount);
        }
    }

}
