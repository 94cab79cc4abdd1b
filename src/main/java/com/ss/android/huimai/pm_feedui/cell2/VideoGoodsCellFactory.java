/*
 * Wraps a BaseFeedCell in a VideoGoodsModel row for the list container. createCell, unless a
 * hotfix patch takes the call, stores the entity by reference and sets view type
 * FeedCellType.FeedCellTypeConst.VIDEO_GOODS. The factory reports
 * FeedCellType.DataType.VIDEO_GOODS. VideoGoodsModel is an inner class, so the factory fills its
 * private fields directly and each model holds a reference to the factory that created it.
 */
package com.ss.android.huimai.pm_feedui.cell2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pi_feedrepo.model.BaseFeedCell;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.cell.CellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class VideoGoodsCellFactory implements CellFactory<VideoGoodsCellFactory.VideoGoodsModel, BaseFeedCell> {

    /**
     * Hook passed to the PatchProxy calls in createCell.
     */
    public static ChangeQuickRedirect redirect;

    @Override
    public VideoGoodsModel createCell(BaseFeedCell entity) {
        // An installed hotfix patch takes over this method
        if (PatchProxy.isSupport(new Object[]{entity}, this, redirect, false, 3204, new Class[]{BaseFeedCell.class}, VideoGoodsModel.class)) {
            return (VideoGoodsModel) PatchProxy.accessDispatch(new Object[]{entity}, this, redirect, false, 3204, new Class[]{BaseFeedCell.class}, VideoGoodsModel.class);
        } else {
            VideoGoodsModel videoGoods = new VideoGoodsModel();
            videoGoods.positionData = entity;
            videoGoods.viewType = FeedCellType.FeedCellTypeConst.VIDEO_GOODS;
            return videoGoods;
        }
    }

    @Override
    public int getViewType() {
        return FeedCellType.DataType.VIDEO_GOODS;
    }

    /**
     * Non-static inner class; instances exist only through a VideoGoodsCellFactory instance.
     */
    public class VideoGoodsModel implements Cell<BaseFeedCell> {
        /**
         * Set only by createCell; 0 otherwise.
         */
        private int viewType;
        /**
         * The caller's entity itself, not a copy; getData returns it as stored, including null.
         */
        private BaseFeedCell positionData;

        @Override
        public BaseFeedCell getData() {
            return getPositionData();
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        public BaseFeedCell getPositionData() {
            return positionData;
        }
    }
}
