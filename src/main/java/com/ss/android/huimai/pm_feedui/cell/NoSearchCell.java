/*
 * Shows the feed's NO_SEARCH cell, inflated from feedui_cell_type_no_search_view, and toggles its
 * ll_recommend section. bindData runs ItemBinder's bind first, then passes the model's
 * RecommendModel to the holder. The holder shows the section only when recommended is true. Show
 * tracking and recycling are no-ops, so the cell logs nothing.
 */
package com.ss.android.huimai.pm_feedui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.cell2.NoSearchCellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;

public class NoSearchCell extends ItemBinder<NoSearchCell.NoSearchHolder, NoSearchCellFactory.NoSearchModel> {

    public static ChangeQuickRedirect redirect;

    @Override
    public int getViewType() {
        return FeedCellType.FeedCellTypeConst.NO_SEARCH;
    }

    public int getLayoutId() {
        return R.layout.feedui_cell_type_no_search_view;
    }

    @Override
    public NoSearchHolder createHolder(CellContext context, LayoutInflater inflater, ViewGroup parent) {
        // A patch registered for this method through redirect supplies the holder instead of the
        // inflation below.
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, redirect, false, 3260, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, NoSearchHolder.class)) {
            return (NoSearchHolder) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, redirect, false, 3260, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, NoSearchHolder.class);
        }
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        View contentView = inflater.inflate(getLayoutId(), parent, false);
        return new NoSearchHolder(contentView, getViewType());
    }

    @Override
    public void bindData(CellContext context, NoSearchHolder holder, NoSearchCellFactory.NoSearchModel cellData) {
        if (PatchProxy.isSupport(new Object[]{context, holder, cellData}, this, redirect, false, 3261, new Class[]{CellContext.class, NoSearchHolder.class, NoSearchCellFactory.NoSearchModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, cellData}, this, redirect, false, 3261, new Class[]{CellContext.class, NoSearchHolder.class, NoSearchCellFactory.NoSearchModel.class}, Void.TYPE);
            return;
        }
        super.bindData(context, holder, cellData);
        // The base bind runs first. getData() must not return null, since bindVisibility reads
        // recommended without a check.
        holder.bindVisibility(cellData.getModel());
    }

    /**
     * No show event is logged for this cell.
     */
    @Override
    public void trackShow(CellContext context, NoSearchHolder holder) {
    }

    /**
     * Empty override without a super call, so ItemBinder's recycle handling does not run for this
     * holder.
     */
    @Override
    public void onViewRecycled(CellContext context, NoSearchHolder holder) {
    }

    public static class NoSearchHolder extends BaseViewHolder2<NoSearchCellFactory.NoSearchModel> {
        public static ChangeQuickRedirect redirect;

        /**
         * Looked up once in the constructor. The inflated layout must contain ll_recommend, or
         * bindVisibility fails on a null view.
         */
        private final View recommendView;

        private NoSearchHolder(View itemView, int viewType) {
            super(itemView, viewType);
            recommendView = itemView.findViewById(R.id.ll_recommend);
        }

        /**
         * data must be non-null. recommended true gives VISIBLE, and false gives GONE, so the
         * section takes no layout space. The value is set on every bind, so a reused holder never
         * keeps the previous model's state.
         */
        void bindVisibility(NoSearchCellFactory.RecommendModel data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, redirect, false, 3262, new Class[]{NoSearchCellFactory.RecommendModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, redirect, false, 3262, new Class[]{NoSearchCellFactory.RecommendModel.class}, Void.TYPE);
                return;
            }
            recommendView.setVisibility(data.recommended ? View.VISIBLE : View.GONE);
        }
    }
}
