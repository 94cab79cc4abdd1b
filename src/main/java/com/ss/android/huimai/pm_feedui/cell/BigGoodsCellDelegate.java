/*
 * Renders a large goods card in the feed that shows either a video or a cover image, along with
 * the name, sales text, price, up to two label tags and optional top and bottom flag images.
 * createViewHolder inflates the layout and builds a holder. bind hands the cell's Goods to the
 * holder's bindData, and onShow and onHide drive the holder's video player and stay logging. The
 * holder keeps goodsId, campaignId and requestId from the latest bindData so that later onShow and
 * click handling can report them, which means bind has to run before onShow. The holder also
 * implements VideoHolder, forwarding start, stop and state checks to its single player.
 */
package com.ss.android.huimai.pm_feedui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.bytedance.common.utility.ScreenUtils;
import com.ss.android.huimai.pi_feed.service.FeedEventLogger;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pi_feedrepo.model.Goods;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.cell2.ItemCellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.base.model.stastic.StatisticInfo;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.util.ImageInfoUtils;
import com.evsaria.android.uikit.view.PriceView;
import com.evsaria.android.utils.format.NumberFormatter;
import com.evsaria.superb.video.callback.DetailVideoPlayerWithConfig;
import com.evsaria.superb.video.content.GoodsFeedVideoContentView;
import com.evsaria.superb.video.player2.VideoHolder;

/**
 * 图文的实现类
 */
public class BigGoodsCellDelegate extends ItemBinder<BigGoodsCellDelegate.BigGoodsViewHolder, ItemCellFactory.ItemCell> {
    /**
     * Static hook read by each PatchProxy.isSupport check in this class; when PatchProxy reports
     * support, the call goes through PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public BigGoodsViewHolder createViewHolder( CellContext context,  LayoutInflater inflater,  ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 3216, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, BigGoodsViewHolder.class)) {
            return (BigGoodsViewHolder) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 3216, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, BigGoodsViewHolder.class);
        }
        // attachToRoot is false, so the parent only supplies layout params and the list attaches
        // the view itself.
        View itemView = inflater.inflate(getLayoutId(), parent, false);
        return new BigGoodsViewHolder(itemView, getViewType());
    }

    @Override
    public void bind( CellContext context,  BigGoodsViewHolder holder,  ItemCellFactory.ItemCell item) {
        if (PatchProxy.isSupport(new Object[]{context, holder, item}, this, changeQuickRedirect, false, 3217, new Class[]{CellContext.class, BigGoodsViewHolder.class, ItemCellFactory.ItemCell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, item}, this, changeQuickRedirect, false, 3217, new Class[]{CellContext.class, BigGoodsViewHolder.class, ItemCellFactory.ItemCell.class}, Void.TYPE);
            return;
        }
        // The request id is passed to the holder, which keeps it for onShow stay logging and
        // click reporting.
        Goods goods = (Goods) item.getData();
        // The cast above throws ClassCastException if this view type is given cell data that is
        // not a Goods.
        holder.bindData(context,goods,goods.getRequestId());
    }



    @Override
    public void onShow( CellContext context,  BigGoodsViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{context, holder}, this, changeQuickRedirect, false, 3218, new Class[]{CellContext.class, BigGoodsViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder}, this, changeQuickRedirect, false, 3218, new Class[]{CellContext.class, BigGoodsViewHolder.class}, Void.TYPE);
            return;
        }
        // Autoplay is re-evaluated each time the card becomes visible, before the stay event is
        // logged.
        holder.videoPlayer.updateAutoPlay();
        FeedEventLogger logger = context.getController(FeedEventLogger.class);
        // The stay log uses the ids saved by the latest bindData; when the context has no
        // FeedEventLogger controller, nothing is logged.
        if (logger != null)
            logger.logStay(holder.goodsId,holder.requestId,"1007",holder.campaignId);
    }

    @Override
    public void onHide( CellContext context,  BigGoodsViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{context, holder}, this, changeQuickRedirect, false, 3219, new Class[]{CellContext.class, BigGoodsViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder}, this, changeQuickRedirect, false, 3219, new Class[]{CellContext.class, BigGoodsViewHolder.class}, Void.TYPE);
            return;
        }
        // Makes the same finishPlayback call as stop(), so the video is finished whenever the card
        // leaves view.
        holder.videoPlayer.finishPlayback();
    }

    /**
     * Looks up every child view and sizes the media views to the screen once, at construction.
     * bindData then fills them for each item, and the VideoHolder methods forward to the one
     * player created here.
     */
    public static class BigGoodsViewHolder extends ItemBinder.BaseViewHolder2<ItemCellFactory.ItemCell> implements VideoHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View rootView;
        private SimpleDraweeView hotGoodsImage;
        private TextView descText;
        private TextView salesText;
        private PriceView priceView;

        private TextView recommendTag1;
        private TextView recommendTag2;
        private GoodsFeedVideoContentView videoView;
        private DetailVideoPlayerWithConfig videoPlayer;
        private SimpleDraweeView topFlagImage;
        private SimpleDraweeView bottomFlagImage;
        /**
         * These three fields are written by bindData and read by the delegate's onShow and the
         * click listener, so they describe the goods from the latest bind.
         */
        public String goodsId; //上报用
        public String campaignId;
        public String requestId;
        private BigGoodsViewHolder(View itemView, int viewType) {
            super(itemView,viewType);
            rootView = itemView.findViewById(R.id.feedui_iv_cell_goods_root);
            hotGoodsImage = itemView.findViewById(R.id.image_hot_goods);
            videoView = itemView.findViewById(R.id.feedui_iv_cell_hot_goods_video);
            descText = itemView.findViewById(R.id.feedui_tv_cell_goods_des);
            salesText = itemView.findViewById(R.id.feedui_tv_cell_goods_sales);
            priceView = itemView.findViewById(R.id.feedui_tv_cell_goods_price);
            recommendTag1 = itemView.findViewById(R.id.feedui_iv_cell_goods_recomment1);
            recommendTag2 = itemView.findViewById(R.id.feedui_iv_cell_goods_recomment2);
            // The player wraps the video view and is kept across binds; bindData only passes a new
            // VideoModel into it.
            videoPlayer = new DetailVideoPlayerWithConfig(videoView);
            topFlagImage = itemView.findViewById(R.id.feedui_iv_cell_top_flag);
            bottomFlagImage = itemView.findViewById(R.id.feedui_iv_cell_bottom_flag);
            // The video area is 16:9 of the screen width minus 24dp. For example, a 1080px screen
            // at density 3 gives (1080 − 72) / 16 × 9 = 567px. bindData computes the same width
            // and height for the VideoModel.
            videoView.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth(itemView.getContext())- ScreenUtils.dip2Px(itemView.getContext(),24))/16f * 9f);
            // The cover image keeps a 351:196 ratio over the same width: (1080 − 72) / 351 × 196 ≈
            // 562.9, which the int cast truncates to 562px.
            hotGoodsImage.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth(itemView.getContext())- ScreenUtils.dip2Px(itemView.getContext(),24))/351f * 196f);
        }

        /**
         * Fills every view for one goods item and sets each visibility in both branches, so
         * nothing shown by an earlier bind on this holder carries over.
         */
        public void bindData( CellContext context,Goods goods,String requestId){
            if (PatchProxy.isSupport(new Object[]{context , goods,requestId}, this, changeQuickRedirect, false, 3220, new Class[]{CellContext.class, Goods.class,String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context,goods,requestId}, this, changeQuickRedirect, false, 3220, new Class[]{CellContext.class, Goods.class,String.class}, Void.TYPE);
                return;
            }
            goodsId = goods.getGoodsId();
            campaignId = goods.getCampaign_id();
            // requestId comes from the caller rather than from goods; bind passes
            // goods.getRequestId(), so the two match on that path.
            this.requestId = requestId;
            descText.setText(goods.getGoodsName());
            salesText.setText(goods.getSellDesc());
            priceView.setPriceText(NumberFormatter.formatPrice(goods.getPrice()));
            String[] labels =goods.getProductLabel();
            // Labels fill the two tags in order, and INVISIBLE keeps each tag's space in the
            // layout. A null array hides both tags, a single label shows only the first, and
            // labels after the second are ignored.
            if (labels == null || labels.length < 1) recommendTag1.setVisibility(View.INVISIBLE);
            else{
                recommendTag1.setVisibility(View.VISIBLE);
                recommendTag1.setText(labels[0]);
            }
            if (labels == null || labels.length < 2) recommendTag2.setVisibility(View.INVISIBLE);
            else{
                recommendTag2.setVisibility(View.VISIBLE);
                recommendTag2.setText(labels[1]);
            }

            bindTagImages(goods,topFlagImage,bottomFlagImage);

            // A new listener replaces the previous one on each bind and captures this call's
            // context and goods.
            rootView.setOnClickListener(new View.OnClickListener() {
                // pageSource starts empty and changes only when a logger is present. With no
                // logger, the StatisticInfo gets an empty page source, or the value left by an
                // earlier click on this same listener.
                String pageSource= "";
                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3229, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3229, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    FeedEventLogger logger = context.getController(FeedEventLogger.class);
                    if (logger != null){
                        // logEvent takes the request id from goods, while the StatisticInfo below
                        // uses the captured requestId parameter; campaignId is read from the
                        // holder field at click time.
                        logger.logEvent("1006",goods.getGoodsId(),goods.getRequestId(),campaignId);
                        pageSource = logger.getPageSource();
                    }
                    StatisticInfo statisticInfo = new StatisticInfo("109", pageSource, "1006", requestId, "");
                    statisticInfo.setActivityId(campaignId);
                    (FeedManager.getInstance().getFeedCallback()).openProductDetail(context,goods.getGoodsId(),statisticInfo);
                }
            });

            VideoModel videoModel = goods.getVideoModel();
            // A non-null video model selects the video branch and hides the cover image; otherwise
            // the image is shown and the video view is removed from layout.
            if (videoModel != null) {
                int width = (int) (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2Px(context, 24f));
                int height = (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2Px(context, 24f)) / 16f * 9f);
                videoView.setVisibility(View.VISIBLE);
                hotGoodsImage.setVisibility(View.GONE);
                videoModel.setWidth(width);
                videoModel.setHeight(height);
                ImageModel coverImageModel = videoModel.getCoverImage();
                // Copies the URL into the URI only when a URL is present; otherwise any existing
                // URI is left as it is.
                if (coverImageModel!=null && coverImageModel.getUrl() != null){
                    coverImageModel.setUri(coverImageModel.getUrl());
                }
                // Long.parseLong throws NumberFormatException for a goods id that is not a decimal
                // number, so goods with video need a numeric id.
                videoModel.setGroupId(Long.parseLong(goods.getGoodsId()));
                // The holder itself is passed as the VideoHolder that the player is bound with.
                videoPlayer.bindVideo(context,videoModel,width,height,this);
            }else{
                videoView.setVisibility(View.GONE);
                hotGoodsImage.setVisibility(View.VISIBLE);
                ImageModel imageModel = goods.getImageModel();
                // With no image model, the image view is made visible but nothing new is loaded
                // into it.
                if (imageModel!=null){
                    ImageLoader.loadImage(hotGoodsImage, ImageInfoUtils.toImageInfo(imageModel));
                }
            }
        }

        /**
         * Shows each flag only when its ImageModel is present, loading it by URI, and resizes the
         * bottom flag from the device width on every call.
         */
        private void bindTagImages(Goods goods, SimpleDraweeView topFlagImage, SimpleDraweeView bottomFlagImage) {
            if (PatchProxy.isSupport(new Object[]{goods , topFlagImage , bottomFlagImage}, this, changeQuickRedirect, false, 3221, new Class[]{Goods.class, SimpleDraweeView.class, SimpleDraweeView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{goods, topFlagImage, bottomFlagImage}, this, changeQuickRedirect, false, 3221, new Class[]{Goods.class, SimpleDraweeView.class, SimpleDraweeView.class}, Void.TYPE);
                return;
            }
            ImageModel topTag = goods.getTopTagImg();
            if (topTag != null) {
                topFlagImage.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(topFlagImage, topTag.getUri());
            } else {
                topFlagImage.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams bottomLayoutParams = bottomFlagImage.getLayoutParams();
            DisplayMetrics2 displayMetrics = FeedManager.getInstance().getFeedCallback().getAppEnvironment().getDeviceInfo();
            // Integer math: device width minus two 12dp margins, times 3, divided by 25. With
            // width 1080 and dpToPx(12) = 36, (1080 − 72) × 3 / 25 = 3024 / 25 = 120 after
            // truncation.
            bottomLayoutParams.height = (displayMetrics.getWidth() - 2 * displayMetrics.dpToPx(12)) * 3 / 25;
            // Setting the params back is what applies the new height; editing the params object
            // alone does not request a new layout.
            bottomFlagImage.setLayoutParams(bottomLayoutParams);

            ImageModel bottomTag = goods.getBottomTagImg();
            if (bottomTag != null) {
                bottomFlagImage.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(bottomFlagImage, bottomTag.getUri());
            } else {
                bottomFlagImage.setVisibility(View.GONE);
            }
        }

        /**
         * Returns the player's content view rather than the whole card, so video callers work with
         * the video area.
         */
        @Override
        public View getItemView() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3222, new Class[0], View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3222, new Class[0], View.class);
            }
            return videoPlayer.getContentAsView();
        }

        @Override
        public void play() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3223, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3223, new Class[0], Void.TYPE);
            } else {
                videoPlayer.startPlayback();
            }
        }

        /**
         * Active maps to the player's isCurrentlyPlaying, while isLocked below maps to
         * isVideoPlaying.
         */
        @Override
        public boolean isActive() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3224, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3224, new Class[0], Boolean.TYPE)).booleanValue();
            }
            return videoPlayer.isCurrentlyPlaying();
        }

        @Override
        public boolean isLocked() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3225, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3225, new Class[0], Boolean.TYPE)).booleanValue();
            }
            return videoPlayer.isVideoPlaying();
        }

        /**
         * Returns the same constant whatever the playback state, and has no PatchProxy check.
         */
        @Override
        public int getState() {
            return 1;
        }

        /**
         * Makes the same finishPlayback call that the delegate's onHide makes.
         */
        @Override
        public void stop() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3226, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3226, new Class[0], Void.TYPE);
            } else {
                videoPlayer.finishPlayback();
            }
        }

        /**
         * Reports the player's stopped state as the prepared flag.
         */
        @Override
        public boolean isPrepared() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3227, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3227, new Class[0], Boolean.TYPE)).booleanValue();
            }
            return videoPlayer.isStopped();
        }

    }


    /**
     * createViewHolder stamps each holder with this BIG_GOODS type.
     */
    @Override
    public int getViewType() {
        return FeedCellType.Const.BIG_GOODS;
    }

    public int getLayoutId() {
        return R.layout.feedui_cell_type_big_goods;
    }
}
