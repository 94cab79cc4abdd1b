package com.ss.android.huimai.pm_feedui.cell;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolderFactory;

/**
 * Base binder that keeps each holder pointed at the cell it currently shows. Subclasses supply the
 * view creation and other binding.
 */
public abstract class ItemBinder<VH extends ItemBinder.BaseViewHolder2<C>, C extends Cell> implements ViewHolderFactory<VH, C> {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void bindViewHolder(CellContext container, VH vh, C cell) {
        if (PatchProxy.isSupport(new Object[]{container, vh, cell}, this, patchRedirect, false, 3214, new Class[]{CellContext.class, BaseViewHolder2.class, Cell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, vh, cell}, this, patchRedirect, false, 3214, new Class[]{CellContext.class, BaseViewHolder2.class, Cell.class}, Void.TYPE);
            return;
        }
        // The holder keeps a reference to the bound cell until the view is recycled.
        vh.setItem(cell);
    }

    @Override
    public void onViewRecycled(CellContext container, VH viewHolder) {
        if (PatchProxy.isSupport(new Object[]{container, viewHolder}, this, patchRedirect, false, 3215, new Class[]{CellContext.class, BaseViewHolder2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, viewHolder}, this, patchRedirect, false, 3215, new Class[]{CellContext.class, BaseViewHolder2.class}, Void.TYPE);
            return;
        }
        // Clearing on recycle keeps a reused holder from holding the previous cell until it is
        // bound again.
        viewHolder.setItem(null);
    }

    public static abstract class BaseViewHolder2<C extends Cell> extends RecyclerView.ViewHolder implements ViewHolder<C> {

        private C item;
        private int viewType;

        /**
         * The view type is fixed when the holder is created and is what getViewType reports.
         */
        public BaseViewHolder2(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        public void setItem(C item) {
            this.item = item;
        }
    }
}
