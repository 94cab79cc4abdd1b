/*
 * Binds each PromotionInfo to a full-height guide-video card in a multitype RecyclerView list. A
 * view holder inflates the card, wraps its video content view in a ShoppingGuideController, and
 * wires the like, comment, share, author and close taps. Binding fills the counts and author info,
 * posts video playback, queues the video with PlayerService, prefetches the preview image, and
 * either shows cached goods or asks the listener to load them. Attach and detach drive auto-play,
 * the product-list layout observer and watch timing. Actions and reports go to the
 * GuideVideoListener given to the binder, which also supplies the top inset and the fullscreen
 * flag when holders are built.
 */
package com.ss.android.huimai.pm.article.impl2.detail.guide;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.util.CommentUtils;
import com.ss.android.huimai.pm.article.impl2.comment.SGCommentListFragment;
import com.ss.android.huimai.pm.article.impl2.detail.GuideVideoAdapter;
import com.ss.android.huimai.pm.article.impl2.detail.ProductListAdapter;
import com.ss.android.huimai.pm.article.impl2.detail.SingleProductAdapter;
import com.ss.android.huimai.pm.article.impl2.model.GoodsInfo;
import com.ss.android.huimai.pm.article.impl2.model.GoodsListData;
import com.ss.android.huimai.pm.article.impl2.model.PromotionInfo;
import com.ss.android.huimai.pm.article.impl2.model.ShoppingGuideProduct;
import com.ss.android.huimai.pm.article.impl2.view.LikeGuideImageView;
import com.ss.android.huimai.pm.article.provider.VideoListLoader;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.i_videoplay.service.PlayerService;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.uikit.image.ImagePrefetcher;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.recycler.BaseViewHolder2;
import com.evsaria.android.uikit.recycler.PositionCallback;
import com.evsaria.superb.video.callback.ShoppingGuideController;
import com.evsaria.superb.video.content.ShoppingGuideContentView;
import com.evsaria.superb.video.player2.VideoHolder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Holds state shared by all of its holders: the listener, the RecyclerView handed to every
 * ShoppingGuideController, the cell context passed to each bindVideo call, and the adapter
 * captured when holders are created.
 */
public class GuideVideoBinder extends ItemViewBinder<PromotionInfo, GuideVideoBinder.GuideVideoViewHolder> {

    /**
     * Holders read this field through GuideVideoBinder.this. When it is null, the inset, layout
     * reporting, watch-time reporting and click forwarding are all skipped.
     */
    private GuideVideoListener listener;
    private RecyclerView recyclerView;
    private final CellContext videoContext;
    /**
     * playVideo reads this field and writes to it. It keeps the last measured card width and
     * height, which are reused for cards that have not been laid out yet.
     */
    private GuideVideoAdapter adapterHost;

    public GuideVideoBinder(GuideVideoListener listener, CellContext context, RecyclerView recyclerView) {
        this.listener = listener;
        this.videoContext = context;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public GuideVideoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The holder constructor reads the binder-level listener for the top inset and the
        // fullscreen flag before setListener runs. The binder's listener is therefore what
        // configures each card's layout.
        GuideVideoViewHolder viewHolder = new GuideVideoViewHolder(parent);
        viewHolder.setListener(listener);
        // The cast requires the adapter to be a GuideVideoAdapter. The field is re-set on each
        // holder creation, so it is ready before any posted playVideo runs.
        adapterHost = (GuideVideoAdapter) getAdapter();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GuideVideoViewHolder holder, @NonNull PromotionInfo item) {
        holder.bindItem(item);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull GuideVideoViewHolder holder) {
        // On attach, auto-play is refreshed and the layout observer is re-registered if it has not
        // reported yet. The watch timer also restarts here. Detach undoes each step, so each
        // attach and detach pair reports one watch time.
        super.onViewAttachedToWindow(holder);
        if (holder.videoPlayer != null) {
            holder.videoPlayer.updateAutoPlay();
        }
        holder.resumeLayoutObserver();
        holder.startTiming();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull GuideVideoViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.videoPlayer != null) {
            holder.videoPlayer.finishPlayback();
        }
        holder.pauseLayoutObserver();
        holder.stopTiming();
    }

    /**
     * Acts as click handler, listener for both product adapters, VideoHolder playback target and
     * touch listener for the video controller.
     */
    public class GuideVideoViewHolder extends BaseViewHolder2<PromotionInfo> implements View.OnClickListener,
            ProductListAdapter.ProductListener, SingleProductAdapter.ProductListener,
            VideoHolder, ShoppingGuideController.TouchListener {

        /**
         * This is the holder's own copy of the listener, set by setListener. Of everything in the
         * holder, only the loadGoods call in bindItem uses it, so it must be non-null whenever a
         * bound item has no goods yet.
         */
        private GuideVideoListener listener;

        private LikeGuideImageView likeImage;
        private TextView likeCountText;
        private View commentContainer;
        private TextView commentCountText;
        private View shareContainer;
        private RecyclerView productList;

        private ShoppingGuideController videoPlayer;
        private TextView describeText;
        private SimpleDraweeView authorAvatar;
        private TextView authorNameText;
        private ImageView closeButton;
        private RelativeLayout userInfoLayout;

        /**
         * This is the last bound item. Asynchronous callbacks for goods, likes and comments read
         * this field when they run, so they act on whatever item is bound at that moment.
         */
        private PromotionInfo item;

        // 当前观看时间，打点
        private long startTimeMillis;

        // 评论框监听
        private SGCommentListFragment.CommentListener commentAction;

        // 布局监听，汇报完成后置空
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        public GuideVideoViewHolder(ViewGroup parent) {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.hmar_item_guide_video, parent, false));
            initViews();
        }

        private void initViews() {
            likeImage = itemView.findViewById(R.id.image_like);
            likeCountText = itemView.findViewById(R.id.tv_like_count);
            commentContainer = itemView.findViewById(R.id.ll_comment);
            commentCountText = itemView.findViewById(R.id.tv_comment);
            shareContainer = itemView.findViewById(R.id.ll_share);
            productList = itemView.findViewById(R.id.hmar_product_list);
            ShoppingGuideContentView videoView = itemView.findViewById(R.id.video_content_view);
            // One controller is created per holder and reused across every later bind of that
            // holder.
            videoPlayer = new ShoppingGuideController(videoView, recyclerView);
            videoPlayer.setTouchListener(this);
            describeText = itemView.findViewById(R.id.tv_video_describe);
            authorAvatar = itemView.findViewById(R.id.sdv_author_image);
            authorNameText = itemView.findViewById(R.id.tv_author_name);
            closeButton = itemView.findViewById(R.id.iv_close);
            userInfoLayout = itemView.findViewById(R.id.rl_user_info);
            // The inset is applied once, at construction. Applying it again would add it on top of
            // itself, because it is added to the current padding.
            applyTopInset(userInfoLayout);

            likeImage.setOnClickListener(this);
            commentContainer.setOnClickListener(this);
            shareContainer.setOnClickListener(this);
            authorAvatar.setOnClickListener(this);
            authorNameText.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            // The observer is installed before any item is bound. It reports only after products
            // have been laid out.
            observeLayout();
        }

        private void applyTopInset(View topContainer) {
            if (GuideVideoBinder.this.listener != null) {
                int topInset = GuideVideoBinder.this.listener.getTopInset();
                // The inset is added to the existing top padding, so the layout's own padding is
                // kept. For example, a padding of 8 plus an inset of 48 gives 56.
                topContainer.setPadding(topContainer.getPaddingLeft(),
                        topContainer.getPaddingTop() + topInset,
                        topContainer.getPaddingRight(),
                        topContainer.getPaddingBottom());
            }
        }

        public void setListener(GuideVideoListener listener) {
            this.listener = listener;
        }

        private void startTiming() {
            startTimeMillis = System.currentTimeMillis();
        }

        private void resumeLayoutObserver() {
            // This field is null when fullscreen was off or after the bounds have been reported,
            // and then nothing is registered. Removing before adding keeps at most one
            // registration on the current observer.
            if (layoutListener != null) {
                ViewTreeObserver observer = productList.getViewTreeObserver();
                observer.removeOnGlobalLayoutListener(layoutListener);
                observer.addOnGlobalLayoutListener(layoutListener);
            }
        }

        private void pauseLayoutObserver() {
            if (layoutListener != null) {
                productList.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }

        private void stopTiming() {
            // Integer division truncates to whole seconds, so a 2999 ms view reports 2. Timing
            // starts on attach and is reported on detach, together with the bound item's
            // groupId.
            long duration = System.currentTimeMillis() - startTimeMillis;
            long seconds = duration / 1000;
            if (GuideVideoBinder.this.listener != null) {
                // item must already be bound before the first detach, because its groupId is read
                // here.
                GuideVideoBinder.this.listener.reportWatchTime(seconds, item.groupId);
            }
        }

        public SGCommentListFragment.CommentListener getCommentAction() {
            // The listener is created lazily, once per holder, and the same instance is handed to
            // every comment click. Its callbacks go through the item field, so after a rebind they
            // update the new item's count.
            if (commentAction == null) {
                commentAction = new SGCommentListFragment.CommentListener() {

                    @Override
                    public void onCommentAdded() {
                        item.commentCount++;
                        commentCountText.setText(CommentUtils.formatCount(item.commentCount));
                    }

                    @Override
                    public void onCommentDeleted() {
                        // The count never drops below zero. A deletion at zero leaves both the
                        // count and the text unchanged.
                        if (item.commentCount > 0) {
                            item.commentCount--;
                            commentCountText.setText(CommentUtils.formatCount(item.commentCount));
                        }
                    }
                };
            }
            return commentAction;
        }

        public void bindItem(PromotionInfo item) {
            this.item = item;
            // Product views from the previous item are cleared before anything else. This holds
            // even when the new item is null.
            productList.removeAllViews();

            // With a null item, only the product views are cleared, and every other widget keeps
            // its previous item's values.
            if (this.item != null) {
                // 绑定点赞
                likeImage.setChecked(this.item.liked);
                likeCountText.setText(CommentUtils.formatCount(this.item.getLikeCount()));
                // 绑定评论
                commentCountText.setText(CommentUtils.formatCount(this.item.commentCount));
                // 绑定视频描述
                describeText.setText(this.item.text);
                // 绑定作者信息
                if (!TextUtils.isEmpty(this.item.avatarUrl)) {
                    ImageLoader.loadUrl(authorAvatar, this.item.avatarUrl);
                    authorNameText.setText(this.item.screenName);
                    authorAvatar.setVisibility(View.VISIBLE);
                    authorNameText.setVisibility(View.VISIBLE);
                } else {
                    authorAvatar.setVisibility(View.GONE);
                    authorNameText.setVisibility(View.GONE);
                }
                // 绑定视频
                itemView.post(new Runnable() {

                    @Override
                    public void run() {
                        playVideo();
                    }
                });
                // When the lookup returns null, no task is queued and binding goes on as normal.
                // item.video must be non-null from here through playVideo.
                PlayerService playerService = ServiceLocator.getInstance().getService(PlayerService.class);
                if (playerService != null) {
                    playerService.addTask(item.video.videoId, null, 2);
                }

                // 预加载视频首帧
                if (!TextUtils.isEmpty(this.item.video.previewUrl)) {
                    ImagePrefetcher.prefetch(Uri.parse(this.item.video.previewUrl));
                }

                // 绑定商品
                if (item.goods == null) {
                    // groupId is captured at request time, so it can be compared with the holder's
                    // current item when the result arrives.
                    final long groupId = this.item.groupId;
                    listener.loadGoods(this.item.groupId, this.item.itemId,
                            new Listener<GoodsListData, GoodsListData>() {

                                // Results that arrive through onResult go to onGoodsEmpty, which
                                // ignores them. Only onInput results render products.
                                @Override
                                public void onResult(GoodsListData goodsListData) {
                                    onGoodsEmpty(goodsListData);
                                }

                                @Override
                                public void onInput(GoodsListData goodsListData) {
                                    onGoodsLoaded(goodsListData);
                                }

                                public void onGoodsLoaded(GoodsListData goodsListData) {
                                    // The holder may be rebound to another item while goods are
                                    // loading, so a result is applied only if the holder still
                                    // shows the item the request was made for (same groupId);
                                    // otherwise it is dropped.
                                    if (groupId == GuideVideoViewHolder.this.item.groupId) {
                                        List<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();
                                        // getGoods must return a non-null list here.
                                        for (ShoppingGuideProduct product : goodsListData.getGoods()) {
                                            GoodsInfo goodsInfo = new GoodsInfo();
                                            goodsInfo.bindProduct(product);
                                            // Each product gets the item's groupId as its
                                            // area id, for example 1500 becomes "1500", and the
                                            // current item's title as its area name.
                                            goodsInfo.areaId = "" + groupId;
                                            goodsInfo.areaName = GuideVideoViewHolder.this.item.title;
                                            goodsList.add(goodsInfo);
                                        }
                                        // Storing the list on the item lets the next bind of this
                                        // same item skip the load.
                                        GuideVideoViewHolder.this.item.goods = goodsList;
                                        showProducts(goodsList);
                                    }
                                }

                                public void onGoodsEmpty(GoodsListData goodsListData) {

                                }
                            });
                } else {
                    showProducts(this.item.goods);
                }
            }
        }

        private void playVideo() {
            // These two variables hold the item view's measured width and height. If either is
            // zero, the values stored on the adapter are used instead. Otherwise the measured
            // values are stored there. For example, a card measured at 1080x1920 stores those
            // numbers, and a later unmeasured card reuses them.
            int currentPage = itemView.getWidth();
            int totalPage = itemView.getHeight();
            if (currentPage == 0 || totalPage == 0) {
                currentPage = adapterHost.getCurrentPage();
                totalPage = adapterHost.getTotalPages();
            } else {
                adapterHost.setCurrentPage(currentPage);
                adapterHost.setTotalPages(totalPage);
            }
            PromotionInfo.PromotionDetail detail = item.video;
            VideoModel videoModel = new VideoModel();
            videoModel.setVideoId(detail.videoId);
            videoModel.setDuration(detail.duration);
            // The cover keeps the preview's own width and height, while the model's width and
            // height take the card size.
            ImageModel cover = new ImageModel();
            cover.setUri(detail.previewUrl);
            cover.setWidth(detail.width);
            cover.setHeight(detail.height);
            videoModel.setCoverImage(cover);
            videoModel.setWidth(currentPage);
            videoModel.setHeight(totalPage);
            // The model's group id is set from itemId, while watch time and goods use groupId.
            videoModel.setGroupId(item.itemId);
            videoPlayer.bindVideo(videoContext, videoModel, currentPage, totalPage, this);
        }

        /**
         * 监听界面布局，一旦界面布局完成，立刻汇报布局边界信息
         */
        private void observeLayout() {
            // The layout listener is installed only when a listener exists and fullscreen is
            // enabled. Otherwise layoutListener stays null and the attach and detach hooks do
            // nothing.
            if (GuideVideoBinder.this.listener != null && GuideVideoBinder.this.listener.isFullscreenEnabled()) {
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int left = productList.getLeft();
                        int right = productList.getRight();
                        int top = productList.getTop();
                        int bottom = productList.getBottom();
                        int width = productList.getWidth();
                        int height = productList.getHeight();
                        // Layout passes are ignored until the product list has child views. After
                        // the first report, the listener is removed and nulled, so bounds are
                        // reported at most once per holder. The values are relative to the product
                        // list's parent.
                        if (productList.getChildCount() != 0 && GuideVideoBinder.this.listener != null) {
                            productList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            layoutListener = null;
                            GuideVideoBinder.this.listener.reportLayoutBounds(left, right, top, bottom, width, height);
                        }
                    }
                };
                productList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }

        private void showProducts(List<GoodsInfo> goodsList) {
            // A null list is ignored. Exactly one product uses SingleProductAdapter, and any other
            // size, zero included, uses ProductListAdapter. Each call installs a new adapter.
            if (goodsList == null) {
                return;
            }
            if (goodsList.size() == 1) {
                SingleProductAdapter adapter = new SingleProductAdapter(goodsList, this);
                productList.setAdapter(adapter);
            } else {
                ProductListAdapter adapter = new ProductListAdapter(goodsList);
                adapter.setListener(this);
                productList.setAdapter(adapter);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks are dispatched by view identity. The avatar and the name lead to the same
            // author action.
            if (v == authorAvatar || v == authorNameText) {
                if (GuideVideoBinder.this.listener != null) {
                    GuideVideoBinder.this.listener.onAuthorClick(v.getContext());
                }
            } else if (v == likeImage) {
                // toggleLike takes the image's checked state at this moment as the like state to
                // apply.
                toggleLike(v.getContext());
            } else if (v == commentContainer) {
                if (GuideVideoBinder.this.listener != null) {
                    GuideVideoBinder.this.listener.onCommentClick(v.getContext(), this.item, getCommentAction());
                }
            } else if (v == shareContainer) {
                if (GuideVideoBinder.this.listener != null) {
                    GuideVideoBinder.this.listener.onShareClick(v.getContext(), this.item);
                }
            } else if (v == closeButton) {
                if (GuideVideoBinder.this.listener != null) {
                    GuideVideoBinder.this.listener.onCloseClick();
                }
            }
        }

        @Override
        public View getItemView() {
            // This returns the controller's content view rather than the whole card.
            return videoPlayer.getContentAsView();
        }

        @Override
        public void onProductsChanged(Context context, List<GoodsInfo> goodsList, int position) {
            if (GuideVideoBinder.this.listener != null) {
                GuideVideoBinder.this.listener.onProductsChanged(context, goodsList, position);
            }
        }

        @Override
        public void onProductClicked(Context context, GoodsInfo goodsInfo, String buttonText) {
            if (GuideVideoBinder.this.listener != null) {
                GuideVideoBinder.this.listener.onProductClicked(context, goodsInfo, buttonText);
            }
        }

        @Override
        public void onProductExposed(Context context, GoodsInfo goodsInfo, String buttonText) {
            if (GuideVideoBinder.this.listener != null) {
                GuideVideoBinder.this.listener.onProductExposed(context, goodsInfo, buttonText);
            }
        }

        @Override
        public void onProductTagClicked(String text, GoodsInfo goodsInfo) {
            if (GuideVideoBinder.this.listener != null) {
                GuideVideoBinder.this.listener.onProductTagClicked(text, goodsInfo);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            Context context = itemView.getContext();
            if (GuideVideoBinder.this.listener != null) {
                // Every touch event is forwarded, with the item current at that moment.
                GuideVideoBinder.this.listener.onVideoTouch(context, this.item, event);
            }
            // 视频如果没有处于点赞状态,则自动打上赞
            if (!likeImage.isChecked()) {
                likeImage.performClick();
            }
        }

        /**
         * The update is optimistic. item.liked and the count text change before the listener
         * answers. The count text is re-read from the item after each change of the flag.
         */
        private void toggleLike(final Context context) {
            if (this.item == null) {
                return;
            }
            if (likeImage.isChecked()) {
                this.item.liked = true;
                likeCountText.setText(CommentUtils.formatCount(this.item.getLikeCount()));
                if (GuideVideoBinder.this.listener != null) {
                    // onInput confirms the like and pushes the new count to VideoListLoader at the
                    // holder's adapter position. onResult reverts the flag, the image and the
                    // count text.
                    GuideVideoBinder.this.listener.onLikeClick(context, this.item, new Listener<Void, Void>() {
                        @Override
                        public void onResult(Void result) {
                            onLikeReverted(result);
                        }

                        @Override
                        public void onInput(Void result) {
                            onLikeConfirmed(result);
                        }

                        public void onLikeConfirmed(Void result) {
                            VideoListLoader.getInstance().like(getAdapterPosition(), item.getLikeCount());
                        }

                        public void onLikeReverted(Void result) {
                            item.liked = false;
                            likeImage.setChecked(false);
                            likeCountText.setText(CommentUtils.formatCount(item.getLikeCount()));
                        }
                    });
                }
            } else {
                this.item.liked = false;
                // 取消点赞
                likeCountText.setText(CommentUtils.formatCount(this.item.getLikeCount()));
                if (GuideVideoBinder.this.listener != null) {
                    // This mirrors the like path. onInput confirms the unlike, and onResult
                    // restores the liked state.
                    GuideVideoBinder.this.listener.onUnlikeClick(context, this.item, new Listener<Void, Void>() {
                        @Override
                        public void onResult(Void result) {
                            onUnlikeReverted(result);
                        }

                        @Override
                        public void onInput(Void result) {
                            onUnlikeConfirmed(result);
                        }

                        public void onUnlikeConfirmed(Void result) {
                            // The unlike confirmation calls the same like method, with the count
                            // after the change.
                            VideoListLoader.getInstance().like(getAdapterPosition(), item.getLikeCount());
                        }

                        public void onUnlikeReverted(Void result) {
                            item.liked = true;
                            likeImage.setChecked(true);
                            likeCountText.setText(CommentUtils.formatCount(item.getLikeCount()));
                        }
                    });
                }
            }
        }

        @Override
        public void play() {
            // play, stop and the three state queries below each forward to a single controller
            // call.
            videoPlayer.restartPlayback();
        }

        @Override
        public boolean isActive() {
            // isActive, isLocked and isPrepared answer from three different controller queries,
            // passed through unchanged.
            return videoPlayer.isCurrentlyPlaying();
        }

        @Override
        public boolean isLocked() {
            return videoPlayer.isVideoPlaying();
        }

        @Override
        public void stop() {
            videoPlayer.finishPlayback();
        }

        @Override
        public boolean isPrepared() {
            return videoPlayer.isStopped();
        }

        @Override
        public int getState() {
            // Every holder returns this same constant, whatever item is bound.
            return 1;
        }
    }

    /**
     * The host supplies configuration, loading and reporting through this interface. It also takes
     * everything PositionCallback requires.
     */
    public interface GuideVideoListener extends PositionCallback {

        /**
         * Both the fullscreen flag and the top inset are read once per holder, at creation.
         */
        boolean isFullscreenEnabled();

        int getTopInset();

        /**
         * The callback's onInput delivers the goods to render. Its onResult is ignored.
         */
        void loadGoods(long groupId, long itemId, Listener<GoodsListData, GoodsListData> listener);

        void onVideoTouch(Context context, PromotionInfo promotion, MotionEvent event);

        void onAuthorClick(Context context);

        void onShareClick(Context context, PromotionInfo promotion);

        void onCommentClick(Context context, PromotionInfo promotion, SGCommentListFragment.CommentListener commentAction);

        void onCloseClick();

        /**
         * In toggleLike, onInput on this callback means the change is confirmed, and onResult
         * means it is rolled back.
         */
        void onLikeClick(Context context, PromotionInfo promotion, Listener<Void, Void> commentAction);

        void onUnlikeClick(Context context, PromotionInfo promotion, Listener<Void, Void> commentAction);

        void onProductClicked(Context context, GoodsInfo goodsInfo, String buttonText);

        void onProductExposed(Context context, GoodsInfo goodsInfo, String buttonText);

        void onProductTagClicked(String text, GoodsInfo goodsInfo);

        void onProductsChanged(Context context, List<GoodsInfo> goodsList, int position);

        /**
         * duration is in whole seconds, truncated from milliseconds.
         */
        void reportWatchTime(long duration, long groupId);

        /**
         * The bounds are the product list's edges relative to its parent, plus its width and
         * height in pixels.
         */
        void reportLayoutBounds(int left, int right, int top, int bottom, int width, int height);
    }
}
