/*
 * Builds the load-more row for the list container. createCell, unless a hotfix patch handles the
 * call, puts the given LoadMoreCellBuilder into a new LoadMoreCellImpl and marks it with view type
 * FeedCellType.FeedCellTypeConst.LOAD_MORE. The factory and the builder both report
 * FeedCellType.DataType.LOAD_MORE. The hasMore flag is the only state a builder carries.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

/**
 * Factory for the load-more row. The builder is stored in the cell by reference, so later changes
 * to its hasMore flag show through getModel.
 */
public class LoadMoreCell implements CellFactory<LoadMoreCell.LoadMoreCellImpl, LoadMoreCell.LoadMoreCellBuilder> {
    /**
     * Hook consulted by PatchProxy on each createCell call.
     */
    public static ChangeQuickRedirect redirect;
    private static final String TAG = "c";

    @Override
    public LoadMoreCellImpl createCell(LoadMoreCellBuilder entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3201, new Class[]{LoadMoreCellBuilder.class}, LoadMoreCellImpl.class)) {
            return (LoadMoreCellImpl) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3201, new Class[]{LoadMoreCellBuilder.class}, LoadMoreCellImpl.class);
        } else {
            LoadMoreCellImpl cell = new LoadMoreCellImpl();
            cell.model = entity;
            cell.viewType = FeedCellType.FeedCellTypeConst.LOAD_MORE;
            return cell;
        }
    }

    @Override
    public int getViewType() {
        return FeedCellType.DataType.LOAD_MORE;
    }

    public static class LoadMoreCellBuilder implements CellData {

        /**
         * Public and mutable with no setter; a builder never written to reports false.
         */
        public boolean hasMore;

        @Override
        public int getCellType() {
            return FeedCellType.DataType.LOAD_MORE;
        }
    }

    public static class LoadMoreCellImpl implements Cell<LoadMoreCell.LoadMoreCellBuilder> {
        /**
         * Set only by createCell; a LoadMoreCellImpl created elsewhere reports 0 and has a null
         * model.
         */
        private int viewType;
        private LoadMoreCellBuilder model;

        @Override
        public LoadMoreCell.LoadMoreCellBuilder getData() {
            return getModel();
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        /**
         * Gives back the builder instance itself, so reading hasMore here sees its current value.
         */
        public LoadMoreCellBuilder getModel() {
            return model;
        }

    }
}
