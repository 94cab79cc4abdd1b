/*
 * Renders one product in the two-column goods grid. createHolder inflates
 * feedui_cell_type_middle_goods, and bindData unwraps the Goods and hands it to the holder, which
 * fills image, name, prices, margins, tags and a click handler. The holder keeps goodsId,
 * campaignId and requestId from its latest bind, so trackShow can log a stay event and the click
 * handler can log a click with the same ids. bindData must run before trackShow for a holder, or
 * the logged ids are null or belong to the previous goods.
 */
package com.ss.android.huimai.pm_feedui.cell;

import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.l;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feed.service.FeedEventLogger;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pi_feedrepo.model.Goods;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.cell2.GoodsModelFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.base.model.stastic.StatisticInfo;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.util.ImageInfoUtils;
import com.evsaria.android.uikit.view.PriceView;
import com.evsaria.android.utils.format.NumberFormatter;

public class MiddleGoodsCell extends ItemBinder<MiddleGoodsCell.MiddleGoodsHolder, GoodsModelFactory.GoodsModel> {
    public static ChangeQuickRedirect redirect;

    @Override
    public int getViewType() {
        return FeedCellType.FeedCellTypeConst.MIDDLE_GOODS;
    }

    public int getLayoutId() {
        return R.layout.feedui_cell_type_middle_goods;
    }

    @Override
    public MiddleGoodsHolder createHolder(CellContext context, LayoutInflater inflater, ViewGroup parent) {
        // A patch registered for this method through redirect replaces the inflation below.
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, redirect, false, 3252, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, MiddleGoodsHolder.class)) {
            return (MiddleGoodsHolder) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, redirect, false, 3252, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, MiddleGoodsHolder.class);
        }
        View contentView = inflater.inflate(getLayoutId(), parent, false);
        return new MiddleGoodsHolder(contentView, getViewType());
    }

    @Override
    public void bindData(CellContext context, MiddleGoodsHolder holder, GoodsModelFactory.GoodsModel cellData) {
        if (PatchProxy.isSupport(new Object[]{context, holder, cellData}, this, redirect, false, 3253, new Class[]{CellContext.class, MiddleGoodsHolder.class, GoodsModelFactory.GoodsModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, cellData}, this, redirect, false, 3253, new Class[]{CellContext.class, MiddleGoodsHolder.class, GoodsModelFactory.GoodsModel.class}, Void.TYPE);
            return;
        }
        // The cast assumes the model's payload is a Goods; any other payload throws
        // ClassCastException.
        Goods data = (Goods) cellData.getData();
        // requestId is stored before the holder bind, which also receives it as its enterFrom
        // argument.
        holder.requestId = data.getRequestId();
        holder.bindData(context, data, holder.requestId);

    }

    @Override
    public void onViewRecycled(CellContext context, MiddleGoodsHolder holder) {
        // Unlike the other cells here, this one keeps ItemBinder's recycle handling.
        super.onViewRecycled(context, holder);
    }

    @Override
    public void trackShow(CellContext context, MiddleGoodsHolder holder) {
        if (PatchProxy.isSupport(new Object[]{context, holder}, this, redirect, false, 3254, new Class[]{CellContext.class, MiddleGoodsHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder}, this, redirect, false, 3254, new Class[]{CellContext.class, MiddleGoodsHolder.class}, Void.TYPE);
            return;
        }
        // No stay event is logged when the context has no FeedEventLogger.
        FeedEventLogger feedEventLogger = context.getController(FeedEventLogger.class);
        if (feedEventLogger != null) {
            // Uses the ids kept from the last bind, not values read from the model again.
            feedEventLogger.logStay(holder.goodsId, holder.requestId, "1008", holder.campaignId);
        }
    }

    /**
     * Holds the goods views, located once in the constructor, plus the ids of the goods most
     * recently bound.
     */
    public static class MiddleGoodsHolder extends BaseViewHolder2<GoodsModelFactory.GoodsModel> {
        public static ChangeQuickRedirect redirect;


        private SimpleDraweeView avatarView;
        private TextView descView;
        private PriceView priceView, marketPriceView;
        private TextView purchaseView;
        private SimpleDraweeView topFlagView;
        private SimpleDraweeView bottomFlagView;
        private View rootView;

        /**
         * These three are public and overwritten on every bind; MiddleGoodsCell.trackShow reads
         * them.
         */
        public String goodsId;
        public String campaignId;
        public String requestId;

        private MiddleGoodsHolder(View itemView, int viewType) {
            super(itemView, viewType);
            this.rootView = itemView.findViewById(R.id.feedui_iv_cell_goods_root);
            this.avatarView = itemView.findViewById(R.id.feedui_iv_cell_hot_goods_avatar);
            this.descView = itemView.findViewById(R.id.feedui_tv_cell_goods_des);
            this.priceView = itemView.findViewById(R.id.feedui_tv_cell_goods_price);
            this.marketPriceView = itemView.findViewById(R.id.feedui_tv_cell_market_price);
            this.purchaseView = itemView.findViewById(R.id.feedui_tv_cell_goods_purchase);
            this.topFlagView = itemView.findViewById(R.id.feedui_iv_cell_top_flag);
            this.bottomFlagView = itemView.findViewById(R.id.feedui_iv_cell_bottom_flag);

            // The avatar height is set once, at construction, to half the difference of the two l
            // values, truncated to int. Rebinding never changes it.
            avatarView.getLayoutParams().height = (int)((l.a(itemView.getContext()) - l.b(itemView.getContext(), 30.0F)) / 2f);
        }

        void bindData(final CellContext context, final Goods goods, final String enterFrom) {
            if (PatchProxy.isSupport(new Object[]{context, goods, enterFrom}, this, redirect, false, 3255, new Class[]{CellContext.class, Goods.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, goods, enterFrom}, this, redirect, false, 3255, new Class[]{CellContext.class, Goods.class, String.class}, Void.TYPE);
                return;
            }
            this.goodsId = goods.getGoodsId();
            this.campaignId = goods.getCampaign_id();

            ImageModel imageModel = goods.getImageModel();
            // With no image model the avatar is cleared.
            if (imageModel != null) {
                ImageLoader.loadImage(avatarView, ImageInfoUtils.toImageInfo(imageModel));
            } else {
                avatarView.setImageURI((Uri) null);
            }
            descView.setText(goods.getGoodsName());
            priceView.setPriceText(NumberFormatter.formatPrice(goods.getPrice()));
            // The market price shows only when it is non-zero and differs from the price. For
            // example, price 1990 with market 2990 shows both, while market 0 or market 1990 hides
            // it with GONE, so it takes no space.
            if (goods.getMarketPrice() != 0 && goods.getMarketPrice() != goods.getPrice()) {
                marketPriceView.setVisibility(View.VISIBLE);
                marketPriceView.setPriceText(NumberFormatter.formatPrice(goods.getMarketPrice()));
            } else {
                marketPriceView.setVisibility(View.GONE);
            }

            // The cast requires the root's layout params to be GridLayoutManager.LayoutParams; any
            // other parent layout throws ClassCastException.
            final GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) rootView.getLayoutParams();
            // The parity of getSize() picks the side that gets the 6.0 gap: 4 gives left 6 and
            // right 0, and 5 gives left 0 and right 6. Both margins are set in each branch because
            // the params object is reused across binds.
            if (goods.getSize() % 2 == 0) {
                layoutParams.leftMargin = (int) l.b(context, 6.0F);
                layoutParams.rightMargin = (int) l.b(context, 0.0F);
            } else {
                layoutParams.leftMargin = (int) l.b(context, 0.0F);
                layoutParams.rightMargin = (int) l.b(context, 6.0F);
            }
            rootView.setLayoutParams(layoutParams);

            // A new listener replaces the old one on each bind. goods and enterFrom are captured,
            // while campaignId is read from the holder field at click time.
            rootView.setOnClickListener(new View.OnClickListener() {
                // Belongs to this listener instance, so when no logger is present it stays empty.
                String pageSource = "";

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, 3257, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, 3257, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    FeedEventLogger feedEventLogger = context.getController(FeedEventLogger.class);
                    if (feedEventLogger != null) {
                        feedEventLogger.logEvent("1008", goods.getGoodsId(), goods.getRequestId(), campaignId);
                        pageSource = feedEventLogger.getPageSource();
                    }
                    // enterFrom here is the request id that MiddleGoodsCell.bindData passed in.
                    StatisticInfo statisticInfo = new StatisticInfo("109", pageSource, "1006", enterFrom, "");
                    statisticInfo.setActivityId(campaignId);
                    FeedManager.getInstance().getFeedCallback().openProductDetail(context, goods.getGoodsId(), statisticInfo);

                }
            });
            // Tags are bound last, after the click handler is set.
            bindTags(goods, topFlagView, bottomFlagView);
        }

        private void bindTags(final Goods goods, final SimpleDraweeView topFlag, final SimpleDraweeView bottomFlag) {
            if (PatchProxy.isSupport(new Object[]{goods, topFlag, bottomFlag}, this, redirect, false, 3256, new Class[]{Goods.class, SimpleDraweeView.class, SimpleDraweeView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{goods, topFlag, bottomFlag}, this, redirect, false, 3256, new Class[]{Goods.class, SimpleDraweeView.class, SimpleDraweeView.class}, Void.TYPE);
                return;
            }

            // Each tag view is shown and loaded only when its ImageModel exists and is set GONE
            // otherwise, so a reused holder never shows the previous goods' tag.
            ImageModel topTag = goods.getTopTagImg();
            if (topTag != null) {
                topFlag.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(topFlag, topTag.getUri());
            } else {
                topFlag.setVisibility(View.GONE);
            }

            // Bottom tag height is 3/25 of the cell width (half the screen minus margins)
            ViewGroup.LayoutParams bottomLayoutParams = bottomFlag.getLayoutParams();
            DisplayMetrics2 metrics2 = FeedManager.getInstance().getFeedCallback().getAppEnvironment().getDeviceInfo();
            // The integer math runs in this order. With width 1080 and dpToPx(30) of 90: 990/2 =
            // 495, times 3 = 1485, divided by 25 = 59 px. It is recomputed on every bind.
            bottomLayoutParams.height = ((metrics2.getWidth() - metrics2.dpToPx(30.0F)) / 2 * 3 / 25);
            bottomFlag.setLayoutParams(bottomLayoutParams);

            ImageModel bottomTag = goods.getBottomTagImg();
            if (bottomTag != null) {
                bottomFlag.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(bottomFlag, bottomTag.getUri());
            } else {
                bottomFlag.setVisibility(View.GONE);
            }
        }

    }

}
