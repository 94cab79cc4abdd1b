package com.ss.android.huimai.pm_content_feed.cell;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.holder.CellViewHolder;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolderFactory;
import com.evsaria.android.utils.applog.AppLogHelper;

/**
 * Base binder for feed cells. It stores the bound item and context on the holder and drops the
 * item on recycle. Subclasses that override bindViewHolder must do this themselves.
 */
public abstract class ContentFeedBinder<VH extends ContentFeedBinder.BaseViewHolder<C>, C extends Cell> implements ViewHolderFactory<VH, C> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void bindViewHolder(CellContext cellContext, VH vh, C item) {
        if (PatchProxy.isSupport(new Object[]{cellContext, vh, item}, this, changeQuickRedirect, false, 2786, new Class[]{CellContext.class, BaseViewHolder.class, Cell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, vh, item}, this, changeQuickRedirect, false, 2786, new Class[]{CellContext.class, BaseViewHolder.class, Cell.class}, Void.TYPE);
            return;
        }
        vh.setData(item);
        // Only the item is cleared on recycle; this context reference stays on the holder.
        vh.cell = cellContext;
    }

    /**
     * viewType is fixed at construction and returned unchanged for the holder's whole life.
     */
    public abstract static class BaseViewHolder<C extends Cell> extends RecyclerView.ViewHolder implements CellViewHolder<C> {

        private C data;
        CellContext cell;
        private int viewType;
        private final AppLogHelper impressionTracker = new AppLogHelper();
        private final AppLogHelper clickTracker = new AppLogHelper();

        public BaseViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
        }

        @Override
        public int getViewType() {
            return this.viewType;
        }

        public void setData(C data) {
            this.data = data;
        }
    }

    @Override
    public void onViewRecycled(CellContext cellContext, VH vh) {
        if (PatchProxy.isSupport(new Object[]{cellContext, vh}, this, changeQuickRedirect, false, 2787, new Class[]{CellContext.class, BaseViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, vh}, this, changeQuickRedirect, false, 2787, new Class[]{CellContext.class, BaseViewHolder.class}, Void.TYPE);
            return;
        }
        // Releases the cell so that a recycled holder does not keep the old item alive.
        vh.setData(null);
    }

}
