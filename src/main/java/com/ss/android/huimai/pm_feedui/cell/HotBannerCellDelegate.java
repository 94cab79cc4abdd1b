/*
 * Binds the hot-list header banner, which shows a title plus a "more" label and a click-through
 * when the model carries a link URL. bind copies the link into the holder's bannerUrl, and onShow
 * later uses that saved URL to log an exposure. Exposure is therefore reported only for banners
 * whose latest bind gave a non-empty link. A click logs a click event and then opens the link as a
 * scheme through the feed callback.
 */
package com.ss.android.huimai.pm_feedui.cell;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feed.service.FeedEventLogger;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.cell2.TitleCell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;

/**
 * 热榜头部的实现
 */
public class HotBannerCellDelegate extends ItemBinder<HotBannerCellDelegate.HotBannerViewHolder, TitleCell.TitleCellImpl> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public HotBannerViewHolder createViewHolder( CellContext context,  LayoutInflater inflater,  ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 3232, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, HotBannerViewHolder.class)) {
            return (HotBannerViewHolder) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 3232, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, HotBannerViewHolder.class);
        }
        View itemView = inflater.inflate(getLayoutId(), parent, false);
        return new HotBannerViewHolder(itemView, getViewType());
    }

    @Override
    public void bind( CellContext context,  HotBannerViewHolder holder,  TitleCell.TitleCellImpl item) {
        if (PatchProxy.isSupport(new Object[]{context, holder, item}, this, changeQuickRedirect, false, 3233, new Class[]{CellContext.class, HotBannerViewHolder.class, TitleCell.TitleCellImpl.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, item}, this, changeQuickRedirect, false, 3233, new Class[]{CellContext.class, HotBannerViewHolder.class, TitleCell.TitleCellImpl.class}, Void.TYPE);
            return;
        }
        TitleCell.TitleCellBuilder bannerBuilder = item.getModel();
        // Saved even when empty, so onShow sees the current item's link and not one left from an
        // earlier bind on this holder.
        holder.bannerUrl = bannerBuilder.getLinkUrl();
        holder.titleText.setText(bannerBuilder.getTitle());
        // An empty or null more-url hides the "more" text, and the banner's click listener is
        // cleared in that case.
        if (TextUtils.isEmpty(bannerBuilder.getLinkUrl())) {
            holder.moreText.setVisibility(View.GONE);
            holder.bannerLayout.setOnClickListener(null);
        } else {
            holder.moreText.setVisibility(View.VISIBLE);
            // The listener re-reads the link from the captured builder when it is clicked.
            holder.bannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3235, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3235, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    FeedEventLogger logger = context.getController(FeedEventLogger.class);
                    // The click is logged before navigation; without a logger, the link still
                    // opens.
                    if (logger != null)
                        logger.logClick("1006",null);
                    // openScheme receives the context's activity, an empty second argument and the
                    // link URL.
                    FeedManager.getInstance().getFeedCallback().openScheme(context.getActivity(), "", bannerBuilder.getLinkUrl());
                }
            });
        }

    }



    /**
     * Keeps the three views found at construction and the link from the latest bind.
     */
    public static class HotBannerViewHolder extends ItemBinder.BaseViewHolder2<TitleCell.TitleCellImpl> {
        private LinearLayout bannerLayout;
        private TextView titleText;
        private TextView moreText;
        private String bannerUrl; //用于上报event
        private HotBannerViewHolder(View itemView, int viewType) {
            super(itemView,viewType);
            bannerLayout = itemView.findViewById(R.id.feedui_cell_iv_hot_banner);
            titleText = itemView.findViewById(R.id.feedui_cell_tv_hot_banner_title);
            moreText = itemView.findViewById(R.id.feedui_cell_tv_more);
        }
    }


    /**
     * createViewHolder stamps each banner holder with this HOT_BANNER type.
     */
    @Override
    public int getViewType() {
        return FeedCellType.Const.HOT_BANNER;
    }

    public int getLayoutId() {
        return R.layout.feedui_cell_type_hot_banner_view;
    }

     @Override
    public void onShow( CellContext context, HotBannerViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{context, holder}, this, changeQuickRedirect, false, 3234, new Class[]{CellContext.class, HotBannerViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder}, this, changeQuickRedirect, false, 3234, new Class[]{CellContext.class, HotBannerViewHolder.class}, Void.TYPE);
            return;
        }
        // Uses the same emptiness test as bind's "more" check, so a banner without a link is not
        // logged as exposed.
        FeedEventLogger logger = context.getController(FeedEventLogger.class);
        if (logger != null && !TextUtils.isEmpty(holder.bannerUrl))
            logger.logExpose(holder.bannerUrl,"");
    }

    /**
     * The banner has nothing to stop or release when it leaves view.
     */
    @Override
    public void onHide( CellContext context,  HotBannerViewHolder holder) {

    }
}
