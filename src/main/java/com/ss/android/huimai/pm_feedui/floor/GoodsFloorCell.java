/*
 * Renders one goods floor in the feed: a header image above a three-column grid of goods.
 * createViewHolder inflates the floor layout and sizes the header, bindView2 fills it from the
 * cell's BlockCell and builds a fresh grid adapter, and onViewAttached logs a show event. The
 * floor id that bindView2 stores on the holder is the one onViewAttached reports, so binding must
 * come before attachment for the log to carry the right id. Tapping the header logs a click and
 * opens the block's URL scheme through the feed callback.
 */
package com.ss.android.huimai.pm_feedui.floor;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feed.service.FeedEventLogger;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pi_feedrepo.model.BlockCell;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.cell.ItemBinder;
import com.ss.android.huimai.pm_feedui.goods.GoodsAdapter;
import com.ss.android.huimai.pm_feedui.cell2.ModelCellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.util.ImageInfoUtils;

public class GoodsFloorCell extends ItemBinder<GoodsFloorCell.GoodsFloorHolder, ModelCellFactory.ModelCell> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public GoodsFloorHolder createViewHolder(CellContext container, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{container, inflater, parent}, this, changeQuickRedirect, false, 3301, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, GoodsFloorHolder.class)) {
            return (GoodsFloorHolder) PatchProxy.accessDispatch(new Object[]{container, inflater, parent}, this, changeQuickRedirect, false, 3301, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, GoodsFloorHolder.class);
        }
        // Inflated without attaching to the parent, since the RecyclerView adds the item view
        // itself.
        final View view = inflater.inflate(getLayoutId(), parent, false);
        return new GoodsFloorHolder(view, getViewType());
    }

    @Override
    public void bindView2(final CellContext cellContext, GoodsFloorHolder holder,
                          final ModelCellFactory.ModelCell blockFloorCell) {
        if (PatchProxy.isSupport(new Object[]{cellContext, holder, blockFloorCell}, this, changeQuickRedirect, false, 3302, new Class[]{CellContext.class, GoodsFloorHolder.class, ModelCellFactory.ModelCell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder, blockFloorCell}, this, changeQuickRedirect, false, 3302, new Class[]{CellContext.class, GoodsFloorHolder.class, ModelCellFactory.ModelCell.class}, Void.TYPE);
            return;
        }
        // The cell's position data is cast to BlockCell; any other type there throws
        // ClassCastException.
        final BlockCell blockCell = (BlockCell) blockFloorCell.getPositionData();

        ImageModel imageModel = blockCell.getImageModel();
        // When there is no image model, the header keeps whatever it last displayed.
        if (imageModel != null) {
            ImageLoader.loadImage(holder.avatarView, ImageInfoUtils.toImageInfo(imageModel));
        }
        holder.floorId = blockCell.getFloorId();

        // Each bind builds a new layout manager and adapter, so a recycled holder never shows the
        // previous floor's goods.
        final GridLayoutManager m = new GridLayoutManager(cellContext, 3);
        m.setSmoothScrollbarEnabled(true);
        m.setAutoMeasureEnabled(true);
        holder.goodsList.setLayoutManager(m);
        holder.goodsList.setHasFixedSize(true);
        // Nested scrolling is off, so scrolling over the grid drives the outer feed instead of the
        // grid.
        holder.goodsList.setNestedScrollingEnabled(false);
        // The adapter gets the block's request id and floor id, and it attaches them to every show
        // and click log of its goods.
        GoodsAdapter goodsAdapter = new GoodsAdapter(cellContext, blockCell.getRequestId(), blockCell.getFloorId());
        // Goods are loaded before the adapter is attached; on this empty adapter the diff reports
        // every item as an insert.
        goodsAdapter.updateGoods(blockCell.getGoodsList());
        holder.goodsList.setAdapter(goodsAdapter);
        holder.avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3304, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3304, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // If the context has no FeedEventLogger, the click is not logged, but the scheme
                // still opens.
                final FeedEventLogger controller = cellContext.getController(FeedEventLogger.class);
                if (controller != null) {
                    controller.logClick("1005", blockCell.getFloorId());
                }
                FeedManager.getInstance().getFeedCallback().openScheme(cellContext.getActivity(), "", blockCell.getUrlScheme());
            }
        });
    }

    @Override
    public int getViewType() {
        return FeedCellType.FeedCellTypeConst.GOODS_FLOOR;
    }

    public int getLayoutId() {
        return R.layout.feedui_cell_type_new_home_floor;
    }

    @Override
    public void onViewAttached(CellContext cellContext, GoodsFloorHolder holder) {
        if (PatchProxy.isSupport(new Object[]{cellContext, holder}, this, changeQuickRedirect, false, 3303, new Class[]{CellContext.class, GoodsFloorHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder}, this, changeQuickRedirect, false, 3303, new Class[]{CellContext.class, GoodsFloorHolder.class}, Void.TYPE);
            return;
        }
        // Uses the floor id stored by the last bind; logging is skipped when the context has no
        // FeedEventLogger.
        final FeedEventLogger controller = cellContext.getController(FeedEventLogger.class);
        if (controller != null) {
            controller.logShow("1005", holder.floorId, "");
        }
    }

    @Override
    public void onRecycle(CellContext cellContext, GoodsFloorHolder holder) {
    }

    public class GoodsFloorHolder extends BaseViewHolder2<ModelCellFactory.ModelCell> {

        /**
         * Written on each bind and read when the view is attached.
         */
        public String floorId;
        private SimpleDraweeView avatarView;
        private RecyclerView goodsList;

        public GoodsFloorHolder(View itemView, int viewType) {
            super(itemView, viewType);
            avatarView = itemView.findViewById(R.id.feedui_iv_cell_floor_avatar);
            goodsList = itemView.findViewById(R.id.feedui_cell_floor_container);
            // The layout params are changed in place before the first layout, and the local named
            // width holds the computed height. For a 1080 px screen where 24dp is 72 px: (1080 −
            // 72) / 351 × 130 ≈ 373.3, so the header gets 373 px.
            ViewGroup.LayoutParams lp = avatarView.getLayoutParams();
            // Floor image height follows a 351:130 ratio of the screen width minus the side margins
            int width = (int) ((ScreenUtils.getScreenWidth(itemView.getContext()) -
                    ScreenUtils.dip2Px(itemView.getContext(), 24.0F)) / (float) 351 * 130);
            lp.height = width;
        }
    }
}
