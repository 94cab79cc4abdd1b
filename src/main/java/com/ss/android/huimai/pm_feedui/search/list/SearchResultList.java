/*
 * Builds the list of cells for search results page by page. refreshItems and
 * refreshItemsWithHeader replace the contents, and appendItems adds a later page. Each one turns
 * SearchGoods into cells through CellFactoryManager, numbers them with a running position and
 * records their goods ids. The id set lets appendItems drop goods already shown. A trailing
 * load-more cell built from hasMore is removed before new goods are added and put back after.
 * getItems returns the list field itself, so callers see later changes.
 */
package com.ss.android.huimai.pm_feedui.search.list;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType.FeedCellTypeConst;
import com.ss.android.huimai.pm_feedui.cell2.LoadMoreCell;
import com.ss.android.huimai.pm_feedui.cell2.NoSearchCellFactory;
import com.ss.android.huimai.pm_feedui.search.data.SearchGoods;
import com.ss.android.huimai.rvcontainerbase.CellFactoryManager;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SearchResultList {

    private static final String TAG = "b";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cells in display order. The last one is the load-more footer whenever addLoadingFooter added
     * one.
     */
    private final List<Cell> items = new ArrayList<>();
    /**
     * Goods ids present in items since the last non-empty refresh. appendItems filters incoming
     * pages against it.
     */
    private final HashSet<String> loadedIds = new HashSet<>();
    /**
     * Next position to give a goods. It counts goods only, so a header cell does not shift it.
     */
    private int itemIndex = 0;
    /**
     * Starts true, so hasMoreItems reports more before any page arrives.
     */
    private boolean hasMore = true;

    public void refreshItems(List<SearchGoods> goodsList, boolean hasMore) {

        // If PatchProxy.isSupport accepts this call, accessDispatch handles it and the body is
        // skipped. The other methods here carry the same guard.
        if (PatchProxy.isSupport(new Object[]{goodsList, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3359, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsList, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3359, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // hasMore is stored even when the page is empty and the early return leaves items as they
        // were.
        this.hasMore = hasMore;
        if (goodsList == null || goodsList.size() == 0) {
            return;
        }
        // A non-empty page replaces everything: items, ids and the position counter are reset. For
        // example, goods [x, y] give items [x at position 0, y at position 1, footer].
        items.clear();
        loadedIds.clear();
        itemIndex = 0;
        for (SearchGoods goods : goodsList) {
            // setPosition writes into the SearchGoods passed in, so the caller's objects carry
            // these positions.
            goods.setPosition(itemIndex++);
            loadedIds.add(goods.getGoodsId());
            items.add(CellFactoryManager.getInstance().createCell(goods));
        }
        addLoadingFooter(hasMore);
    }

    public void refreshItemsWithHeader(List<SearchGoods> goodsList, boolean hasMore) {
        if (PatchProxy.isSupport(new Object[]{goodsList, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3360, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsList, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3360, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.hasMore = hasMore;
        // An empty result forces hasMore to false. It appends one recommend cell built with false
        // to items as they stand, with no footer.
        if (goodsList == null || goodsList.size() == 0) {
            this.hasMore = false;
            items.add(CellFactoryManager.getInstance().createCell(new NoSearchCellFactory.RecommendModel(false)));
            return;
        }
        items.clear();
        loadedIds.clear();
        // A recommend header built with true goes first. Goods positions still start at 0, so each
        // goods' position is one less than its index in items.
        items.add(CellFactoryManager.getInstance().createCell(new NoSearchCellFactory.RecommendModel(true)));
        itemIndex = 0;
        for (SearchGoods goods : goodsList) {
            goods.setPosition(itemIndex++);
            loadedIds.add(goods.getGoodsId());
            items.add(CellFactoryManager.getInstance().createCell(goods));
        }
        addLoadingFooter(hasMore);
    }

    public void appendItems(List<SearchGoods> goodsList, boolean hasMore) {
        if (PatchProxy.isSupport(new Object[]{goodsList, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3361, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsList, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3361, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.hasMore = hasMore;
        // A null page changes only hasMore.
        if (goodsList == null) {
            return;
        }
        // Drops goods whose id is already loaded, removing them from the caller's own list. With
        // loaded ids {a, b} and page [b, c], only c stays and, after a two-goods first page, gets
        // position 2.
        removeExistingItems(goodsList);
        // When the page was empty or held only duplicates, the footer is rebuilt with hasMore
        // false, whatever the caller passed.
        if (goodsList.size() == 0) {
            removeLoadingFooter();
            this.hasMore = false;
            addLoadingFooter(this.hasMore);
            return;
        }
        // The old footer must come off first, or the new cells would land after it.
        removeLoadingFooter();
        for (SearchGoods goods : goodsList) {
            goods.setPosition(itemIndex++);
            loadedIds.add(goods.getGoodsId());
            items.add(CellFactoryManager.getInstance().createCell(goods));
        }
        addLoadingFooter(hasMore);
    }


    private void addLoadingFooter(boolean hasMore) {
        if (PatchProxy.isSupport(new Object[]{hasMore ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3362, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hasMore ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3362, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // No footer is added to an empty list or after a cell of type END. The new LoadMoreCell is
        // built with the given hasMore.
        if(items.size()>0&&items.get(items.size()-1).getViewType()!= FeedCellTypeConst.END){
            LoadMoreCell.LoadMoreCellBuilder loadingBuilder = new LoadMoreCell.LoadMoreCellBuilder();
            loadingBuilder.hasMore = hasMore;
            items.add(CellFactoryManager.getInstance().createCell(loadingBuilder));
        }
    }

    /**
     * Public entry to removeLoadingFooter for callers that need the footer gone.
     */
    public void removeFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3364, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3364, new Class[0], Void.TYPE);
            return;
        }
        removeLoadingFooter();
    }

    private void removeLoadingFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3363, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3363, new Class[0], Void.TYPE);
            return;
        }
        // Only a trailing LOAD_MORE cell is removed. If the last cell is anything else, the list
        // is left alone.
        if(items.size()>0&&items.get(items.size() - 1).getViewType() == FeedCellTypeConst.LOAD_MORE) {
            items.remove(items.get(items.size() - 1));
        }
    }

    private void removeExistingItems(List<SearchGoods> goodsList) {
        if (PatchProxy.isSupport(new Object[]{goodsList}, this, changeQuickRedirect, false, 3365, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsList}, this, changeQuickRedirect, false, 3365, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The iterator's remove is used so entries can be deleted while walking the list.
        Iterator<SearchGoods> iter = goodsList.iterator();
        while (iter.hasNext()) {
            SearchGoods goods = iter.next();
            if (loadedIds.contains(goods.getGoodsId())) {
                iter.remove();
            }
        }
    }

    public boolean hasMoreItems() {
        // Reflects the last value passed in or forced to false by an empty page.
        return hasMore;
    }

    public List<Cell> getItems() {
        return items;
    }
}
