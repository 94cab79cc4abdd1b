/*
 * Binds the feed's load-more footer. The holder keeps one text view, and bind sets it to a loading
 * message while the model reports more data and to an end-of-list message once it does not.
 */
package com.ss.android.huimai.pm_feedui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.cell2.LoadMoreCell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;

/**
 * 通用的LoadMore的实现类
 */
public class EmptyViewCellDelegate extends ItemBinder<EmptyViewCellDelegate.EmptyViewHolder, LoadMoreCell.LoadMoreCellImpl> {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public EmptyViewHolder createViewHolder( CellContext context,  LayoutInflater inflater,  ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 3230, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, EmptyViewHolder.class)) {
            return (EmptyViewHolder) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 3230, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, EmptyViewHolder.class);
        }
        View itemView = inflater.inflate(getLayoutId(), parent, false);
        return new EmptyViewHolder(itemView, getViewType());
    }

    @Override
    public void bind( CellContext context,  EmptyViewHolder holder,  LoadMoreCell.LoadMoreCellImpl item) {
        if (PatchProxy.isSupport(new Object[]{context, holder, item}, this, changeQuickRedirect, false, 3231, new Class[]{CellContext.class, EmptyViewHolder.class, LoadMoreCell.LoadMoreCellImpl.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, item}, this, changeQuickRedirect, false, 3231, new Class[]{CellContext.class, EmptyViewHolder.class, LoadMoreCell.LoadMoreCellImpl.class}, Void.TYPE);
            return;
        }
        // The base bind runs first; the text set below then overwrites the footer message.
        super.bind(context,holder,item);
        // hasMore is read from the model on every bind, so the same holder switches between the
        // two messages as paging advances.
        if (item.getModel().hasMore){
            // Shown while more items can still load; the text reads "loading...".
            holder.emptyText.setText("加载中...");
        }else{
            // Shown once hasMore is false; the text reads "all content shown".
            holder.emptyText.setText("已显示全部内容");
        }
    }

    public static class EmptyViewHolder extends ItemBinder.BaseViewHolder2<LoadMoreCell.LoadMoreCellImpl> {
        private final TextView emptyText;
        private EmptyViewHolder(View itemView, int viewType) {
            super(itemView,viewType);
            emptyText = itemView.findViewById(R.id.tv_empty_text);
        }

    }


    /**
     * createViewHolder stamps each footer holder with this LOAD_MORE type.
     */
    @Override
    public int getViewType() {
        return FeedCellType.Const.LOAD_MORE;
    }

    public int getLayoutId() {
        return R.layout.feedui_cell_type_empty_view;
    }

     /**
      * The footer has no logging or playback, so showing and hiding do nothing.
      */
     @Override
    public void onShow( CellContext context,  EmptyViewHolder holder) {

    }


    @Override
    public void onHide( CellContext context,  EmptyViewHolder holder) {

    }

}
