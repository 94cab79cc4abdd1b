/*
 * Binds the footer row of the feed list: createHolder inflates the footer layout into a
 * BottomViewHolder, bindViewHolder shows a loading text or an end-of-list text from the item's
 * loading flag, and onViewAttached makes the row span all columns in a staggered grid. It
 * overrides the base bindViewHolder, onViewAttached and onViewDetached directly, so the base
 * chains for bind, attach and detach do not run for this footer, including the storing of the item
 * on the holder.
 */
package com.ss.android.huimai.pm_content_feed.cell;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.pm_content_feed.R;
import com.ss.android.huimai.pm_content_feed.factory.FeedCellPresenter.LoadMoreItem;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;

public class BottomCellBinder extends ContentFeedBinder<BottomCellBinder.BottomViewHolder, LoadMoreItem> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getViewType() {
        // A CellType constant, the same family the factories write into their cells' viewType, not
        // the ViewType family the factories report for themselves.
        return FeedRepoConstants.CellType.BOTTOM;
    }

    @Override
    public BottomViewHolder createHolder(CellContext cellContext, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{cellContext, layoutInflater, viewGroup}, this, changeQuickRedirect, false, 2793, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, BottomViewHolder.class)) {
            return (BottomViewHolder) PatchProxy.accessDispatch(new Object[]{cellContext, layoutInflater, viewGroup}, this, changeQuickRedirect, false, 2793, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, BottomViewHolder.class);
        }
        // Inflating with the parent but with attachToRoot false gives the view layout params from
        // the parent without adding it; the holder records the same type that getViewType returns.
        return new BottomViewHolder(layoutInflater.inflate(getLayoutId(), viewGroup, false), getViewType());
    }

    public int getLayoutId() {
        return R.layout.contentfeedui_cell_type_bottom;
    }

    @Override
    public void bindViewHolder(CellContext cellContext, BottomViewHolder bottomViewHolder, LoadMoreItem footerItem) {
        if (PatchProxy.isSupport(new Object[]{cellContext, bottomViewHolder, footerItem}, this, changeQuickRedirect, false, 2794, new Class[]{CellContext.class, BottomViewHolder.class, LoadMoreItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, bottomViewHolder, footerItem}, this, changeQuickRedirect, false, 2794, new Class[]{CellContext.class, BottomViewHolder.class, LoadMoreItem.class}, Void.TYPE);
        } else if (footerItem.getCell().loading) {
            bottomViewHolder.emptyTextView.setText("加载中...");
        } else {
            bottomViewHolder.emptyTextView.setText("已显示全部内容");
        }
    }

    // The footer spans every column when shown in a staggered grid.
    @Override
    public void onViewAttached(CellContext cellContext, BottomViewHolder bottomViewHolder) {
        if (PatchProxy.isSupport(new Object[]{cellContext, bottomViewHolder}, this, changeQuickRedirect, false, 2795, new Class[]{CellContext.class, BottomViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, bottomViewHolder}, this, changeQuickRedirect, false, 2795, new Class[]{CellContext.class, BottomViewHolder.class}, Void.TYPE);
        } else if (isStaggeredItem(bottomViewHolder)) {
            setFullSpan(bottomViewHolder);
        }
    }

    /**
     * Left empty, which also keeps the base detach and unbind hooks from running.
     */
    @Override
    public void onViewDetached(CellContext cellContext, BottomViewHolder bottomViewHolder) {
    }

    private boolean isStaggeredItem(RecyclerView.ViewHolder viewHolder) {
        if (PatchProxy.isSupport(new Object[]{viewHolder}, this, changeQuickRedirect, false, 2796, new Class[]{RecyclerView.ViewHolder.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{viewHolder}, this, changeQuickRedirect, false, 2796, new Class[]{RecyclerView.ViewHolder.class}, Boolean.TYPE)).booleanValue();
        }
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        // instanceof is already false for null, so any params other than
        // StaggeredGridLayoutManager.LayoutParams, including none, give false.
        if (layoutParams == null || !(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return false;
        }
        return true;
    }

    /**
     * Assumes isStaggeredItem returned true for this holder; other params would make the cast
     * throw ClassCastException.
     */
    private void setFullSpan(RecyclerView.ViewHolder viewHolder) {
        if (PatchProxy.isSupport(new Object[]{viewHolder}, this, changeQuickRedirect, false, 2797, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder}, this, changeQuickRedirect, false, 2797, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        ((StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams()).setFullSpan(true);
    }

    /**
     * The constructor is private, so only code in BottomCellBinder creates these holders; the text
     * view is looked up once per holder and reused on every bind.
     */
    public static class BottomViewHolder extends BaseViewHolder<LoadMoreItem> {

        private final TextView emptyTextView;

        private BottomViewHolder(View view, int viewType) {
            super(view, viewType);
            this.emptyTextView = view.findViewById(R.id.tv_empty_text);
        }
    }
}
