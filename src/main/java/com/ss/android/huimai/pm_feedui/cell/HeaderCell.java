/*
 * Supplies the feed's HEADER view type by wrapping a view from the feed callback held by
 * FeedManager. createHolder uses the fragment variant, which also receives the page source from
 * the context's FeedEventLogger. When no fragment is set, it uses the activity variant. A holder
 * is built only for a non-null view. Binding is left to ItemBinder, and show tracking and
 * recycling are no-ops.
 */
package com.ss.android.huimai.pm_feedui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feed.service.FeedEventLogger;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.cell2.BannerCell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.ViewWrapper;

public class HeaderCell extends ItemBinder<HeaderCell.HeaderHolder, BannerCell.HeaderModel> {

    public static ChangeQuickRedirect redirect;

    @Override
    public int getViewType() {
        return FeedCellType.FeedCellTypeConst.HEADER;
    }

    @Override
    public HeaderHolder createHolder(CellContext context, LayoutInflater inflater, ViewGroup parent) {
        // A patch registered for this method through redirect takes over here and supplies the
        // holder.
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, redirect, false, 3258, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, HeaderHolder.class)) {
            return (HeaderHolder) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, redirect, false, 3258, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, HeaderHolder.class);
        }
        ViewWrapper view;
        if (context.getFragment() != null) {
            // Stays as the empty string when the context has no FeedEventLogger controller, and
            // the callback then receives that empty value.
            String pageSource = "";
            FeedEventLogger feedEventLogger = context.getController(FeedEventLogger.class);
            if (feedEventLogger != null) {
                pageSource = feedEventLogger.getPageSource();
            }
            view = FeedManager.getInstance().getFeedCallback().getNewCustomerView(context.getFragment(), pageSource);
        } else {
            // The activity path passes no page source at all.
            view = FeedManager.getInstance().getFeedCallback().getNewCustomerViewForActivity(context.getActivity());
        }

        // A missing wrapper or a wrapper without a view makes createHolder return null rather than
        // a holder around an empty view.
        if (view != null && view.getView() != null) {
            return new HeaderHolder(view.getView(), getViewType());
        } else {
            return null;
        }
    }

    @Override
    public void bindData(CellContext context, HeaderHolder holder, BannerCell.HeaderModel cellData) {
        if (PatchProxy.isSupport(new Object[]{context, holder, cellData}, this, redirect, false, 3259, new Class[]{CellContext.class, HeaderHolder.class, BannerCell.HeaderModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, cellData}, this, redirect, false, 3259, new Class[]{CellContext.class, HeaderHolder.class, BannerCell.HeaderModel.class}, Void.TYPE);
            return;
        }
        super.bindData(context, holder, cellData);
    }

    /**
     * No show event is logged for the header.
     */
    @Override
    public void trackShow(CellContext context, HeaderHolder holder) {
    }

    /**
     * Empty override without a super call, so ItemBinder's recycle handling is skipped for this
     * holder.
     */
    @Override
    public void onViewRecycled(CellContext context, HeaderHolder holder) {
    }

    public static class HeaderHolder extends BaseViewHolder2<BannerCell.HeaderModel> {

        private HeaderHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
