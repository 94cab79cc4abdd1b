/*
 * Shows a top-bar view supplied by FeedManager as a list cell instead of inflating a layout.
 * createHolder looks up the top bar for the cell context's fragment, or for its activity when
 * there is no fragment, and wraps that view in a ViewProxyHolder. Binding goes to the superclass,
 * and the exposure and hide hooks do nothing.
 */
package com.ss.android.huimai.pm_feedui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType.FeedCellTypeConst;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.cell2.HotGoodsCell.ViewProxyModel;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.evsaria.android.base.model.ViewProvider2;

public class ViewProxyGoodsCell extends ItemBinder {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Adds no fields: it only wraps the externally provided top-bar view with this binder's view
     * type.
     */
    public static class ViewProxyHolder extends BaseViewHolder2<ViewProxyModel> {
        private ViewProxyHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Both overloads cast blindly and forward to bindGoods; a holder or cell of another type
     * throws ClassCastException.
     */
    @Override
    public void bindData(CellContext cellContext, BaseViewHolder2 baseViewHolder2, Cell cell) {
        bindGoods(cellContext, (ViewProxyHolder) baseViewHolder2, (ViewProxyModel) cell);
    }

    @Override
    public void bindData(CellContext cellContext, ViewHolder viewHolder, Cell cell) {
        bindGoods(cellContext, (ViewProxyHolder) viewHolder, (ViewProxyModel) cell);
    }

    @Override
    public BaseViewHolder2 createViewHolder(CellContext cellContext, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(cellContext, layoutInflater, viewGroup);
    }

    @Override
    public void onViewRecycled(CellContext cellContext, ViewHolder viewHolder) {
        onItemHidden(cellContext, (ViewProxyHolder) viewHolder);
    }

    @Override
    public void onViewAttached(CellContext cellContext, ViewHolder viewHolder) {
        reportExposure(cellContext, (ViewProxyHolder) viewHolder);
    }

    public ViewProxyHolder createHolder(CellContext context, LayoutInflater inflater, ViewGroup group) {
        if (PatchProxy.isSupport(new Object[]{context, inflater, group}, this, patchRedirect, false, 3250, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, ViewProxyHolder.class)) {
            return (ViewProxyHolder) PatchProxy.accessDispatch(new Object[]{context, inflater, group}, this, patchRedirect, false, 3250, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, ViewProxyHolder.class);
        }
        ViewProvider2 topBar = null;
        // A fragment, when present, takes priority; the activity top bar is used only when the
        // context has no fragment.
        if (context.getFragment() != null) {
            topBar = FeedManager.getInstance().getFragmentTopBar(context.getFragment());
        } else {
            topBar = FeedManager.getInstance().getContextTopBar(context.getActivity());
        }
        // A missing provider or a provider with no view makes this return null instead of a
        // holder.
        if (topBar == null || topBar.getView() == null) {
            return null;
        }
        return new ViewProxyHolder(topBar.getView(), getViewType());
    }

    public void bindGoods(CellContext context, ViewProxyHolder holder, ViewProxyModel model) {
        if (PatchProxy.isSupport(new Object[]{context, holder, model}, this, patchRedirect, false, 3251, new Class[]{CellContext.class, ViewProxyHolder.class, ViewProxyModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, model}, this, patchRedirect, false, 3251, new Class[]{CellContext.class, ViewProxyHolder.class, ViewProxyModel.class}, Void.TYPE);
        } else {
            // The explicit super call selects ItemBinder's bindData rather than the overrides
            // above, which would forward straight back into bindGoods.
            super.bindData(context, holder, model);
        }
    }

    @Override
    public int getViewType() {
        return FeedCellTypeConst.VIEW_PROXY;
    }

    /**
     * Left empty, so attaching this cell logs no stay event.
     */
    public void reportExposure(CellContext context, ViewProxyHolder holder) {
    }

    /**
     * Left empty; the provided view is not reset when the row is recycled.
     */
    public void onItemHidden(CellContext cellContext, ViewProxyHolder viewProxyHolder) {
    }
}
