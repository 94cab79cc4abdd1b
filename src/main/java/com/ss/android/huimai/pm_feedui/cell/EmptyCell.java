/*
 * Supplies the feed's EMPTY view type by wrapping a view that FeedManager hands out, rather than
 * inflating a layout. createHolder asks FeedManager for a view for the fragment when the
 * CellContext has one, and otherwise for the activity. It returns a holder only if that view
 * exists. Binding is left to ItemBinder, and show tracking and recycling do nothing, so the cell
 * carries no data of its own.
 */
package com.ss.android.huimai.pm_feedui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.cell2.GoodsCell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.ViewProvider;

public class EmptyCell extends ItemBinder<EmptyCell.EmptyHolder, GoodsCell.EmptyModel> {

    public static ChangeQuickRedirect redirect;

    @Override
    public int getViewType() {
        return FeedCellType.FeedCellTypeConst.EMPTY;
    }

    @Override
    public EmptyHolder createHolder(CellContext context, LayoutInflater inflater, ViewGroup parent) {
        // When PatchProxy reports a patch for this method through redirect, the patched version
        // runs and its result is returned instead of the body below.
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, redirect, false, 3263, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, EmptyHolder.class)) {
            return (EmptyHolder) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, redirect, false, 3263, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, EmptyHolder.class);
        }
        ViewProvider emptyView;
        // The fragment lookup wins; the activity lookup is used only when getFragment() is null.
        if (context.getFragment() != null) {
            emptyView = FeedManager.getInstance().getFragmentBottomBar(context.getFragment());
        } else {
            emptyView = FeedManager.getInstance().getContextBottomBar(context.getActivity());
        }

        // Both the provider and its view must be non-null; otherwise createHolder returns null and
        // no holder is made for this cell.
        if (emptyView != null && emptyView.getView() != null) {
            return new EmptyHolder(emptyView.getView(), getViewType());
        } else {
            return null;
        }
    }

    @Override
    public void bindData(CellContext context, EmptyHolder holder, GoodsCell.EmptyModel cellData) {
        if (PatchProxy.isSupport(new Object[]{context, holder, cellData}, this, redirect, false, 3264, new Class[]{CellContext.class, EmptyHolder.class, GoodsCell.EmptyModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, cellData}, this, redirect, false, 3264, new Class[]{CellContext.class, EmptyHolder.class, GoodsCell.EmptyModel.class}, Void.TYPE);
            return;
        }
        super.bindData(context, holder, cellData);
    }

    /**
     * Left empty, so no show event is logged for this cell.
     */
    @Override
    public void trackShow(CellContext context, EmptyHolder holder) {
    }

    /**
     * Empty override without a super call, so ItemBinder's own recycle handling does not run for
     * this holder.
     */
    @Override
    public void onViewRecycled(CellContext context, EmptyHolder holder) {
    }

    public static class EmptyHolder extends BaseViewHolder2<GoodsCell.EmptyModel> {

        /**
         * Private, so holders are created only through createHolder.
         */
        private EmptyHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
