/*
 * Builds a TitleModel row from a TitleData value that carries no fields of its own. createCell,
 * unless a hotfix patch handles the call, stores the TitleData by reference and sets view type
 * FeedCellType.FeedCellTypeConst.TITLE_MODEL. The factory and TitleData both report
 * FeedCellType.DataType.TITLE_MODEL.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class TitleCellFactory implements CellFactory<TitleCellFactory.TitleModel, TitleCellFactory.TitleData> {

    /**
     * Hook checked by PatchProxy on every createCell call.
     */
    public static ChangeQuickRedirect redirect;
    private static final String TAG = "n";

    @Override
    public TitleModel createCell(TitleData entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3212, new Class[]{TitleData.class}, TitleModel.class)) {
            return (TitleModel) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3212, new Class[]{TitleData.class}, TitleModel.class);
        } else {
            TitleModel cell = new TitleModel();
            cell.model = entity;
            cell.viewType = FeedCellType.FeedCellTypeConst.TITLE_MODEL;
            return cell;
        }

    }

    @Override
    public int getViewType() {
        return FeedCellType.DataType.TITLE_MODEL;
    }

    /**
     * Fieldless; its only role is to report the title-model data type.
     */
    public static class TitleData implements CellData {
        @Override
        public int getCellType() {
            return FeedCellType.DataType.TITLE_MODEL;
        }
    }

    public static class TitleModel implements Cell<TitleCellFactory.TitleData> {
        /**
         * Written only by createCell; a TitleModel made with new elsewhere reports 0.
         */
        private int viewType;
        private TitleData model;

        @Override
        public TitleCellFactory.TitleData getData() {
            return getModel();
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        /**
         * Returns the same TitleData given to createCell, or null if null was given.
         */
        public TitleData getModel() {
            return model;
        }
    }
}
