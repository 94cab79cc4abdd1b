/*
 * Binds a goods item into a feed list cell that shows either a video or a still image, and logs
 * its exposure and clicks. The binder inflates a VideoGoodsViewHolder, casts the cell to
 * VideoGoodsModel and hands its Goods to bindGoodsData. bindGoodsData caches the goods, request
 * and campaign ids on the holder, and reportExposure reads them later when the view is attached.
 * Each holder owns one DetailVideoPlayerWithConfig wrapping its video view: attaching calls
 * updateAutoPlay, recycling and stop call finishPlayback, and the VideoHolder methods answer from
 * it. Methods that check PatchProxy let an installed Robust patch run in place of their own body.
 */
package com.ss.android.huimai.pm_feedui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.l;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feed.service.FeedEventLogger;
import com.ss.android.huimai.pi_feedrepo.FeedCellType.FeedCellTypeConst;
import com.ss.android.huimai.pi_feedrepo.model.Goods;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.cell2.VideoGoodsCellFactory.VideoGoodsModel;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.detail.DetailFormatter;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.base.model.stastic.StatisticInfo;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.util.ImageInfoUtils;
import com.evsaria.android.uikit.view.PriceView;
import com.evsaria.superb.video.callback.DetailVideoPlayerWithConfig;
import com.evsaria.superb.video.content.GoodsFeedVideoContentView;
import com.evsaria.superb.video.player2.VideoHolder;

public class NewVideoGoodsCell extends ItemBinder {
    /**
     * Robust patch slot shared by the binder's methods; while it is null, PatchProxy.isSupport is
     * false and each method runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Both bindData overloads cast blindly, so a holder or cell of any other type throws
     * ClassCastException here.
     */
    @Override
    public void bindData(CellContext cellContext, BaseViewHolder2 baseViewHolder2, Cell cell) {
        bindGoods(cellContext, (VideoGoodsViewHolder) baseViewHolder2, (VideoGoodsModel) cell);
    }

    @Override
    public void bindData(CellContext cellContext, ViewHolder viewHolder, Cell cell) {
        bindGoods(cellContext, (VideoGoodsViewHolder) viewHolder, (VideoGoodsModel) cell);
    }

    @Override
    public BaseViewHolder2 createViewHolder(CellContext cellContext, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(cellContext, layoutInflater, viewGroup);
    }

    /**
     * Recycling stops playback, so a holder reused for another row does not keep playing the
     * previous video.
     */
    @Override
    public void onViewRecycled(CellContext cellContext, ViewHolder viewHolder) {
        onItemHidden(cellContext, (VideoGoodsViewHolder) viewHolder);
    }

    /**
     * Attachment is the exposure point: autoplay is re-evaluated and a stay event is logged each
     * time the view is attached.
     */
    @Override
    public void onViewAttached(CellContext cellContext, ViewHolder viewHolder) {
        reportExposure(cellContext, (VideoGoodsViewHolder) viewHolder);
    }

    /**
     * The view is inflated with attachToRoot false because the list adds it to the parent itself;
     * the holder is tagged with getViewType.
     */
    public VideoGoodsViewHolder createHolder(CellContext context, LayoutInflater inflater, ViewGroup group) {
        if (PatchProxy.isSupport(new Object[]{context, inflater, group}, this, patchRedirect, false, 3236, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, VideoGoodsViewHolder.class)) {
            return (VideoGoodsViewHolder) PatchProxy.accessDispatch(new Object[]{context, inflater, group}, this, patchRedirect, false, 3236, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, VideoGoodsViewHolder.class);
        }
        return new VideoGoodsViewHolder(inflater.inflate(getLayoutId(), group, false), getViewType());
    }

    public void bindGoods(CellContext context, VideoGoodsViewHolder holder, VideoGoodsModel model) {
        if (PatchProxy.isSupport(new Object[]{context, holder, model}, this, patchRedirect, false, 3237, new Class[]{CellContext.class, VideoGoodsViewHolder.class, VideoGoodsModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, model}, this, patchRedirect, false, 3237, new Class[]{CellContext.class, VideoGoodsViewHolder.class, VideoGoodsModel.class}, Void.TYPE);
            return;
        }
        // getData must return a Goods for this cell type; anything else throws ClassCastException.
        Goods goods = (Goods) model.getData();
        // The request id is passed to the holder, which keeps it for exposure logging.
        holder.bindGoodsData(context, goods, goods.getRequestId());
    }

    /**
     * Relies on the ids cached by the last bindGoodsData; if the holder was never bound they are
     * still null when passed to logStay.
     */
    public void reportExposure(CellContext context, VideoGoodsViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{context, holder}, this, patchRedirect, false, 3238, new Class[]{CellContext.class, VideoGoodsViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder}, this, patchRedirect, false, 3238, new Class[]{CellContext.class, VideoGoodsViewHolder.class}, Void.TYPE);
            return;
        }
        holder.videoPresenter.updateAutoPlay();
        // The logger is optional on the context; without it only the autoplay update happens.
        FeedEventLogger feedEventLogger = context.getController(FeedEventLogger.class);
        if (feedEventLogger != null) {
            feedEventLogger.logStay(holder.goodsId, holder.requestId, "1006", holder.campaignId);
        }
    }

    /**
     * Only stops the video; the cached ids stay on the holder until the next bind overwrites them.
     */
    public void onItemHidden(CellContext cellContext, VideoGoodsViewHolder videoGoodsViewHolder) {
        if (PatchProxy.isSupport(new Object[]{cellContext, videoGoodsViewHolder}, this, patchRedirect, false, 3239, new Class[]{CellContext.class, VideoGoodsViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, videoGoodsViewHolder}, this, patchRedirect, false, 3239, new Class[]{CellContext.class, VideoGoodsViewHolder.class}, Void.TYPE);
            return;
        }
        videoGoodsViewHolder.videoPresenter.finishPlayback();
    }

    @Override
    public int getViewType() {
        return FeedCellTypeConst.NEW_VIDEO_GOODS;
    }

    /**
     * The layout must contain every id the holder looks up, because the constructor dereferences
     * the video and hot-image views straight away.
     */
    public int getLayoutId() {
        return R.layout.feedui_cell_type_new_video_goods;
    }

    public static class VideoGoodsViewHolder extends BaseViewHolder2<VideoGoodsModel> implements VideoHolder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * These ids are public so the outer binder's reportExposure can read them; each bind
         * overwrites all three.
         */
        public String campaignId;
        public String goodsId;
        public String requestId;
        private SimpleDraweeView hotImage;
        private GoodsFeedVideoContentView videoView;
        private TextView descText;
        private PriceView priceView;
        private TextView recoverPriceText;
        /**
         * Created once per holder in the constructor and reused across every bind, so one player
         * follows the holder through recycling.
         */
        private DetailVideoPlayerWithConfig videoPresenter;
        private View rootView;
        private SimpleDraweeView topFlagImage;
        private SimpleDraweeView bottomFlagImage;

        private VideoGoodsViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            this.rootView = itemView.findViewById(R.id.feedui_iv_cell_goods_root);
            this.hotImage = itemView.findViewById(R.id.image_hot_goods);
            this.videoView = itemView.findViewById(R.id.feedui_iv_cell_hot_goods_video);
            this.descText = itemView.findViewById(R.id.feedui_tv_cell_goods_des);
            this.priceView = itemView.findViewById(R.id.feedui_tv_cell_goods_price);
            this.recoverPriceText = itemView.findViewById(R.id.tv_recover_price);
            this.videoPresenter = new DetailVideoPlayerWithConfig(this.videoView);
            this.topFlagImage = itemView.findViewById(R.id.feedui_iv_cell_top_flag);
            this.bottomFlagImage = itemView.findViewById(R.id.feedui_iv_cell_bottom_flag);
            // Fixes the video view at a 16:9 ratio of the width term; with l.a giving 1080 and l.b
            // giving 72, (1080 - 72) / 16 * 9 = 567.
            this.videoView.getLayoutParams().height = (int) ((l.a(itemView.getContext()) - l.b(itemView.getContext(), 24.0f)) / 16.0f * 9.0f);
            // Same width term at a 351:196 ratio for the still image; with 1080 and 72, 1008 / 351
            // * 196 = 562.87, truncated to 562.
            this.hotImage.getLayoutParams().height = (int) ((l.a(itemView.getContext()) - l.b(itemView.getContext(), 24.0f)) / 351.0f * 196.0f);
        }

        /**
         * Copies text, price and tag images from the goods, installs a fresh click listener, then
         * chooses between the video and the image branch. Must run before reportExposure, which
         * reads the ids cached here.
         */
        public void bindGoodsData(final CellContext context, final Goods goods, final String requestId) {
            if (PatchProxy.isSupport(new Object[]{context, goods, requestId}, this, patchRedirect, false, 3240, new Class[]{CellContext.class, Goods.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, goods, requestId}, this, patchRedirect, false, 3240, new Class[]{CellContext.class, Goods.class, String.class}, Void.TYPE);
                return;
            }
            this.goodsId = goods.getGoodsId();
            this.requestId = requestId;
            this.campaignId = goods.getCampaign_id();
            this.descText.setText(goods.getGoodsName());
            // One formatter serves both the selling price and the market price, so both are shown
            // in the same number format.
            DetailFormatter detailFormatter = FeedManager.getInstance().getFeedCallback().getDetailFormatter();
            this.priceView.setPriceText(detailFormatter.formatNumber(goods.getPrice()));
            bindTagImages(goods, this.topFlagImage, this.bottomFlagImage);
            // The market price is inserted into a fixed label; it is set even when the item has no
            // discount.
            this.recoverPriceText.setText(String.format("即将恢复原价 ￥%s", detailFormatter.formatNumber(goods.getMarketPrice())));
            // Each bind replaces the previous listener; the new one captures this bind's goods and
            // requestId but reads campaignId from the holder at click time.
            this.rootView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;
                // Stays empty when no logger is found; once set, it keeps the last page source for
                // later clicks.
                String pageSource = "";

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 3249, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 3249, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    FeedEventLogger feedEventLogger = context.getController(FeedEventLogger.class);
                    if (feedEventLogger != null) {
                        // The event takes the request id from the goods, while StatisticInfo below
                        // uses the requestId argument; bindGoods passes goods.getRequestId() for
                        // both, so they match.
                        feedEventLogger.logEvent("1006", goods.getGoodsId(), goods.getRequestId(), VideoGoodsViewHolder.this.campaignId);
                        this.pageSource = feedEventLogger.getPageSource();
                    }
                    // Built whether or not a logger exists, so the detail page always opens on
                    // click.
                    StatisticInfo statisticInfo = new StatisticInfo("109", this.pageSource, "1006", requestId, "");
                    statisticInfo.setActivityId(VideoGoodsViewHolder.this.campaignId);
                    FeedManager.getInstance().getFeedCallback().openProductDetail(context, goods.getGoodsId(), statisticInfo);
                }
            });
            VideoModel videoModel = goods.getVideoModel();
            if (videoModel != null) {
                // Recomputes the constructor's sizes from the bind context so the video model's
                // size matches the view; with 1080 and 72 the width is 1008 and the height 567.
                int width = (int) (l.a(context) - l.b(context, 24.0f));
                int height = (int) ((l.a(context) - l.b(context, 24.0f)) / 16.0f * 9.0f);
                // Only one of the video and image views is visible at a time; both branches set
                // both views because the holder may be reused from the other branch.
                this.videoView.setVisibility(View.VISIBLE);
                this.hotImage.setVisibility(View.GONE);
                videoModel.setWidth(width);
                videoModel.setHeight(height);
                ImageModel coverImage = videoModel.getCoverImage();
                // Copies the cover URL into its URI field only when a URL exists; a missing cover
                // or URL is left untouched.
                if (!(coverImage == null || coverImage.getUrl() == null)) {
                    coverImage.setUri(coverImage.getUrl());
                }
                // parseLong throws NumberFormatException when the goods id is null or not a
                // decimal long, which aborts the bind at this point.
                videoModel.setGroupId(Long.parseLong(goods.getGoodsId()));
                // Passes this holder as the VideoHolder, so the player can query and drive it
                // through play, stop and the state methods below.
                this.videoPresenter.bindVideo(context, videoModel, width, height, this);
            } else {
                this.videoView.setVisibility(View.GONE);
                this.hotImage.setVisibility(View.VISIBLE);
                ImageModel imageModel = goods.getImageModel();
                // With neither a video nor an image model, the image view is shown and cleared.
                if (imageModel != null) {
                    ImageLoader.loadImage(this.hotImage, ImageInfoUtils.toImageInfo(imageModel));
                } else {
                    this.hotImage.setImageURI((String) null);
                }
            }
        }

        /**
         * Each flag view is shown and loaded from its tag image's URI, or hidden when the goods
         * has no such tag.
         */
        private void bindTagImages(Goods goods, SimpleDraweeView topFlagImage, SimpleDraweeView bottomFlagImage) {
            if (PatchProxy.isSupport(new Object[]{goods, topFlagImage, bottomFlagImage}, this, patchRedirect, false, 3241, new Class[]{Goods.class, SimpleDraweeView.class, SimpleDraweeView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{goods, topFlagImage, bottomFlagImage}, this, patchRedirect, false, 3241, new Class[]{Goods.class, SimpleDraweeView.class, SimpleDraweeView.class}, Void.TYPE);
                return;
            }
            ImageModel topTagImg = goods.getTopTagImg();
            if (topTagImg != null) {
                topFlagImage.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(topFlagImage, topTagImg.getUri());
            } else {
                topFlagImage.setVisibility(View.GONE);
            }
            // The computed height goes to the bottom flag only, despite the variable name; with
            // width 1080 and dpToPx(12) 36, ((1080 - 72) * 3) / 25 = 3024 / 25 = 120 in integer
            // division.
            ViewGroup.LayoutParams topFlagLayoutParams = bottomFlagImage.getLayoutParams();
            DisplayMetrics2 displayMetrics2 = FeedManager.getInstance().getFeedCallback().getAppEnvironment().getDeviceInfo();
            topFlagLayoutParams.height = ((displayMetrics2.getWidth() - (displayMetrics2.dpToPx(12.0f) * 2)) * 3) / 25;
            bottomFlagImage.setLayoutParams(topFlagLayoutParams);
            ImageModel bottomTagImg = goods.getBottomTagImg();
            if (bottomTagImg != null) {
                bottomFlagImage.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(bottomFlagImage, bottomTagImg.getUri());
                // The early return keeps the bottom flag visible; falling through would hide it
                // again.
                return;
            }
            bottomFlagImage.setVisibility(View.GONE);
        }

        @Override
        public View getItemView() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3242, new Class[0], View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3242, new Class[0], View.class);
            }
            return this.videoPresenter.getContentAsView();
        }

        @Override
        public void play() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3243, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3243, new Class[0], Void.TYPE);
            } else {
                this.videoPresenter.startPlayback();
            }
        }

        @Override
        public boolean isActive() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3244, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3244, new Class[0], Boolean.TYPE)).booleanValue();
            }
            return this.videoPresenter.isCurrentlyPlaying();
        }

        @Override
        public boolean isLocked() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3245, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3245, new Class[0], Boolean.TYPE)).booleanValue();
            }
            return this.videoPresenter.isVideoPlaying();
        }

        @Override
        public int getState() {
            return 1;
        }

        @Override
        public void stop() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3246, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3246, new Class[0], Void.TYPE);
            } else {
                this.videoPresenter.finishPlayback();
            }
        }

        @Override
        public boolean isPrepared() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3247, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3247, new Class[0], Boolean.TYPE)).booleanValue();
            }
            return this.videoPresenter.isStopped();
        }
    }
}
