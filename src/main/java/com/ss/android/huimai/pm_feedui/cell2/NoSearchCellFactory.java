/*
 * Builds the no-search-result row. A RecommendModel carries one boolean fixed at construction.
 * createCell, unless a hotfix patch handles the call, stores it by reference in a new
 * NoSearchModel with view type FeedCellType.FeedCellTypeConst.NO_SEARCH. The factory and the data
 * object both report FeedCellType.DataType.NO_SEARCH.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class NoSearchCellFactory implements CellFactory<NoSearchCellFactory.NoSearchModel, NoSearchCellFactory.RecommendModel> {

    /**
     * Hook passed to the PatchProxy calls in createCell.
     */
    public static ChangeQuickRedirect redirect;
    private static final String TAG = "j";

    @Override
    public NoSearchModel createCell(RecommendModel entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3208, new Class[]{RecommendModel.class}, NoSearchModel.class)) {
            return (NoSearchModel) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3208, new Class[]{RecommendModel.class}, NoSearchModel.class);
        } else {
            NoSearchModel cell = new NoSearchModel();
            cell.model = entity;
            cell.viewType = FeedCellType.FeedCellTypeConst.NO_SEARCH;
            return cell;
        }

    }

    @Override
    public int getViewType() {
        return FeedCellType.DataType.NO_SEARCH;
    }

    public static class RecommendModel implements CellData {

        /**
         * Final and assigned only in the sole constructor, so the flag must be chosen up front and
         * cannot change afterwards.
         */
        public final boolean recommended;

        public RecommendModel(boolean recommended) {
            this.recommended = recommended;
        }

        @Override
        public int getCellType() {
            return FeedCellType.DataType.NO_SEARCH;
        }
    }

    public static class NoSearchModel implements Cell<NoSearchCellFactory.RecommendModel> {
        /**
         * Set only by createCell; a NoSearchModel made elsewhere reports 0.
         */
        private int viewType;

        @Override
        public NoSearchCellFactory.RecommendModel getData() {
            return getModel();
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        /**
         * Returns the RecommendModel given to createCell; since that object is immutable, its flag
         * reads the same for the model's whole life.
         */
        public RecommendModel getModel() {
            return model;
        }

        private RecommendModel model;
    }
}
