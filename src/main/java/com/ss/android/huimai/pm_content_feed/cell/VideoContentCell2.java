/*
 * Binds a feed cell for a video article. It inflates the cell into a VideoViewHolder and fills in
 * the source name, comment and favorite counts, two share entry points and an inline 16:9 player.
 * It wires clicks to login-gated favoriting, share dialogs and opening the video page. The
 * container drives it through bind, createViewHolder, attach and unbind, which cast their
 * arguments and forward to inflateHolder, bindViewHolder, onViewAttached and onViewDetached. The
 * binder keeps fields that the single share callback reads, so the most recent inflation and share
 * decide which context shows toasts and what a successful share is tracked against. Each method
 * first asks PatchProxy.isSupport and, when that passes, runs PatchProxy.accessDispatch in place
 * of its own body.
 */
package com.ss.android.huimai.pm_content_feed.cell;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feed.service.FeedNavigator;
import com.ss.android.huimai.pi_content_feed.tracking.ContentFeedTracker;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.pi_content_feedrepo.model.ArticleModel;
import com.ss.android.huimai.pi_content_feedrepo.service.ContentFeedRepoService;
import com.ss.android.huimai.pm_content_feed.ContentFeedService;
import com.ss.android.huimai.pm_content_feed.R;
import com.ss.android.huimai.pm_content_feed.factory.ContentFeedDetailItemFactory.ContentFeedDetailItem;
import com.ss.android.huimai.pm_content_feed.widget.ShareView;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.article.impl.ArticleContent;
import com.evsaria.android.base.model.g.PresenterView;
import com.evsaria.android.mi.baseshare.ShareRequest;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.uikit.toast.ToastUtils;
import com.evsaria.android.utils.format.NumberFormatter;
import com.evsaria.superb.video.callback.FeedVideoPlayer;
import com.evsaria.superb.video.callback.ItemVideoCallback;
import com.evsaria.superb.video.content.FeedVideoContentView;
import com.evsaria.superb.video.player.VideoPlayerHelper;
import com.evsaria.superb.video.player2.VideoHolder;

public class VideoContentCell2 extends ContentFeedBinder {
    /**
     * Static and shared by every instance; the binder's methods hand it to PatchProxy.isSupport
     * with their own index, and a passing check makes PatchProxy.accessDispatch run instead of the
     * code below it.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * container, shareHandle, article and shareChannel belong to the binder and not to a holder.
     * Each bind or share overwrites them, so they hold the values from the most recent call.
     */
    private CellContext container;
    private ShareRequest shareHandle;
    private ArticleModel article;
    private String shareChannel;

    /**
     * One callback object serves every share dialog this binder opens, so its toasts use
     * container, which is the context from the latest inflateHolder call rather than the context
     * of the cell that was shared.
     */
    private PresenterView shareCallback = new PresenterView() {
        public static ChangeQuickRedirect redirect;

        @Override
        public void onShareCancelled() {
            // The if/else form skips the toast whenever the call is dispatched, which matches the
            // early return used in onShareSuccess.
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2841, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2841, new Class[0], Void.TYPE);
            } else {
                ToastUtils.showToast(container, R.string.toast_share_cancel);
            }
        }

        @Override
        public void onShareFailed() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2842, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2842, new Class[0], Void.TYPE);
            } else {
                ToastUtils.showToast(container, R.string.toast_share_failed);
            }
        }

        @Override
        public void onAppNotInstalled() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2843, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2843, new Class[0], Void.TYPE);
            } else {
                ToastUtils.showToast(container, R.string.toast_weixin_not_installed);
            }
        }

        @Override
        public void onShareSuccess(String channel) {
            if (PatchProxy.isSupport(new Object[]{channel}, this, redirect, false, 2840, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{channel}, this, redirect, false, 2840, new Class[]{String.class}, Void.TYPE);
                return;
            }
            ToastUtils.showToast(container, R.string.toast_share_success);
            // A missing tracker only skips the tracking; the success toast has already been shown.
            ContentFeedTracker tracker = container.getController(ContentFeedTracker.class);
            if (tracker != null) {
                // The long group id becomes a string through concatenation. shareChannel holds
                // whatever the last share button set, and it is still null if no tracker existed
                // when every earlier share started.
                tracker.trackLabel(article.getGroupId() + "", channel, shareChannel);
            }
        }
    };

    /**
     * Both bind overloads cast the holder and the cell, so the container must pass a
     * VideoViewHolder and a ContentFeedDetailItem, or a ClassCastException is thrown.
     */
    @Override
    public void bind(CellContext cellContext, BaseViewHolder2 holder, Cell cell) {
        bindViewHolder(cellContext, (VideoViewHolder)holder, (ContentFeedDetailItem)cell);
    }

    @Override
    public void bind(CellContext cellContext, ViewHolder holder, Cell cell) {
        bindViewHolder(cellContext, (VideoViewHolder)holder, (ContentFeedDetailItem)cell);
    }

    /**
     * Besides creating the holder, this records cellContext in the container field through
     * inflateHolder.
     */
    @Override
    public ViewHolder createViewHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        return inflateHolder(cellContext, inflater, parent);
    }

    /**
     * Unbinding maps to onViewDetached, which stops playback and resets the name and share-bar
     * swap.
     */
    @Override
    public void unbind(CellContext cellContext, ViewHolder holder) {
        onViewDetached(cellContext, (VideoViewHolder)holder);
    }

    @Override
    public void attach(CellContext cellContext, ViewHolder holder) {
        onViewAttached(cellContext, (VideoViewHolder)holder);
    }

    /**
     * Each inflation overwrites the shared container field, so the share callback's toasts follow
     * the context of the most recently created holder.
     */
    public VideoViewHolder inflateHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{cellContext, inflater, parent}, this, quickRedirect, false, 2830, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, VideoViewHolder.class)) {
            return (VideoViewHolder) PatchProxy.accessDispatch(new Object[]{cellContext, inflater, parent}, this, quickRedirect, false, 2830, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, VideoViewHolder.class);
        }
        container = cellContext;
        // Passing false leaves attachment to the container, while parent still supplies the layout
        // params.
        ViewGroup content = (ViewGroup) inflater.inflate(getLayoutId(), parent, false);
        // The holder gets the same view type that getViewType reports to the container.
        return new VideoViewHolder(content, getViewType());
    }

    /**
     * Every listener set here captures this call's article, holder and cellContext. A recycled
     * holder gets new listeners that replace the old ones, so clicks always act on the latest
     * bound item.
     */
    public void bindViewHolder(CellContext cellContext, VideoViewHolder holder, ContentFeedDetailItem cellItem) {
        if (PatchProxy.isSupport(new Object[]{cellContext, holder, cellItem}, this, quickRedirect, false, 2831, new Class[]{CellContext.class, VideoViewHolder.class, ContentFeedDetailItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder, cellItem}, this, quickRedirect, false, 2831, new Class[]{CellContext.class, VideoViewHolder.class, ContentFeedDetailItem.class}, Void.TYPE);
            return;
        }
        final ArticleModel article = (ArticleModel) cellItem.getModel();
        // Kept on the holder so that onViewAttached can mark the item read without access to the
        // cell.
        holder.boundGroupId = article.getGroupId();
        holder.userNameView.setText(article.getSource());
        holder.commentCountView.setText(NumberFormatter.formatCount(article.getCommentCount()));
        holder.favoriteView.setText(NumberFormatter.formatCount(article.getRepinCount()));
        // Only a user_repin of exactly 1 shows as checked; any other value shows unchecked.
        holder.favoriteView.setChecked(article.getUser_repin() == 1);
        holder.favoriteView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, 2834, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, 2834, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The stick mark is recorded on every tap, before login and before knowing whether
                // the change succeeds.
                ContentFeedTracker tracker = cellContext.getController(ContentFeedTracker.class);
                if (tracker != null) {
                    tracker.markStick(article.getGroupId() + "");
                }
                // A CheckBox toggles itself before its click listener runs, so checked is already
                // the state the user asked for.
                final boolean checked = holder.favoriteView.isChecked();
                FeedNavigator service = ContentFeedService.getInstance().getService();
                if (service != null) {
                    // First runnable applies the new favorite state, second one reverts the checkbox
                    service.runWithLogin(cellContext, checked, article.getGroupId(), article.getItemId(), new Runnable() {
                        public static ChangeQuickRedirect redirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2835, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2835, new Class[0], Void.TYPE);
                                return;
                            }
                            // For example, a count of 5 becomes 6 when checking. Unchecking at 3
                            // gives 2, while unchecking at 0 stays 0 instead of going to -1.
                            int count = article.getRepinCount();
                            if (checked) {
                                article.setUser_repin(1);
                                article.setRepinCount(count + 1);
                                ToastUtils.showToastText(cellContext, "收藏成功");
                            } else {
                                article.setUser_repin(0);
                                article.setRepinCount(count > 0 ? count - 1 : 0);
                                ToastUtils.showToastText(cellContext, "取消收藏成功");
                            }
                            // Only the count text is refreshed here, because the click already set
                            // the checkbox state.
                            holder.favoriteView.setText(NumberFormatter.formatCount(article.getRepinCount()));
                        }
                    }, new Runnable() {
                        public static ChangeQuickRedirect redirect;

                          @Override
                          public void run() {
                              if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2836, new Class[0], Void.TYPE)) {
                                  PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2836, new Class[0], Void.TYPE);
                              } else {
                                  // This restores the state the box had before the tap, which
                                  // undoes its automatic toggle.
                                  holder.favoriteView.setChecked(!checked);
                              }
                          }
                    });
                }
            }
        });
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, 2837, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, 2837, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                ContentFeedTracker tracker = cellContext.getController(ContentFeedTracker.class);
                if (tracker != null) {
                    // Channel "1" marks a share started from the detail button, and "2" marks one
                    // started from the share bar. It is only updated when a tracker exists, and
                    // onShareSuccess reports whichever value was set last.
                    shareChannel = "1";
                    tracker.trackEvent(article.getGroupId() + "", shareChannel);
                }
                FeedNavigator service = ContentFeedService.getInstance().getService();
                if (service != null) {
                    // An empty or null URL passes through unchanged. For example,
                    // "...?app=news_article&id=7" becomes "...?app=ecom_huimai&id=7", and a URL
                    // with neither parameter is left as it was.
                    String url = article.getShareUrl();
                    // Point the shared link at this app instead of the news app
                    if (!TextUtils.isEmpty(url) && !url.contains("app=ecom_huimai")) {
                        url = url.replace("app=news_article", "app=ecom_huimai");
                    }
                    // The field is set just before the dialog opens because
                    // shareCallback.onShareSuccess reads it to track the shared item. Bind only fills
                    // the local article, which shadows this field.
                    VideoContentCell2.this.article = article;
                    // The title fills both text arguments, and the share type is null here, where
                    // the share bar passes the tapped icon's type. The returned handle replaces
                    // any earlier one.
                    shareHandle = service.createShareDialog(cellContext.getActivity(), article.getTitle(), article.getTitle(), article.getImageModel().getUrl(), url, null, article.getGroupId(), article.getItemId(), shareCallback);
                }
            }
        });
        holder.shareView.setIconClickListener(new ShareView.OnIconClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onIconClick(String shareType, View view) {
                if (PatchProxy.isSupport(new Object[]{shareType, view}, this, redirect, false, 2838, new Class[]{String.class, View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{shareType, view}, this, redirect, false, 2838, new Class[]{String.class, View.class}, Void.TYPE);
                    return;
                }
                ContentFeedTracker tracker = cellContext.getController(ContentFeedTracker.class);
                if (tracker != null) {
                    shareChannel = "2";
                    // Same flow as the detail button, but this entry point records channel "2".
                    tracker.trackEvent(article.getGroupId() + "", shareChannel);
                }
                FeedNavigator service = ContentFeedService.getInstance().getService();
                if (service != null) {
                    String url = article.getShareUrl();
                    if (!TextUtils.isEmpty(url) && !url.contains("app=ecom_huimai")) {
                        url = url.replace("app=news_article", "app=ecom_huimai");
                    }
                    VideoContentCell2.this.article = article;
                    // The tapped icon's shareType is forwarded, which is the only argument that
                    // differs from the detail-button call.
                    shareHandle = service.createShareDialog(cellContext.getActivity(), article.getTitle(), article.getTitle(), article.getImageModel().getUrl(), url, shareType, article.getGroupId(), article.getItemId(), shareCallback);
                }
            }
        });

        // Full screen width with a 16:9 height
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // 0.5625 is 9/16; a width of 1080 gives 607.5, which truncates to 607. The width comes
        // from the whole display metrics, not from the parent view.
        int height = (int) (width * 0.5625f);
        // The size, title, duration and group id set on data go with it both to bindFeedVideo and,
        // on a root click, to openVideo.
        final VideoModel data = article.getVideoDetailInfo();
        data.setWidth(width);
        data.setHeight(height);
        data.setTitle(article.getTitle());
        data.setDuration(article.getVideoDuration());
        data.setGroupId(article.getGroupId());

        // The holder is passed as the VideoHolder, so the player can query and drive it through
        // the methods at the end of the holder class.
        holder.videoController.bindFeedVideo(cellContext, data, width, height, holder);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, 2839, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, 2839, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The category stays an empty string when no tracker is registered.
                String categoryId = "";
                ContentFeedTracker tracker = cellContext.getController(ContentFeedTracker.class);
                if (tracker != null) {
                    tracker.trackFlag(String.valueOf(article.getGroupId()), String.valueOf(article.getItemId()), article.isHasVideo());
                    categoryId = tracker.getCategoryId();
                }
                ContentFeedRepoService repo = ServiceLocator.getInstance().getService(ContentFeedRepoService.class);
                FeedNavigator service = ContentFeedService.getInstance().getService();
                if (service != null) {
                    // The content is null when no ContentFeedRepoService is registered; otherwise
                    // it is whatever the repo returns for this group id.
                    String content = repo != null ? repo.getArticleContent(String.valueOf(article.getGroupId())) : null;
                    ArticleContent article_ = new ArticleContent();
                    article_.setGroupId(article.getGroupId());
                    article_.setItemId(article.getItemId());
                    article_.setCategoryName(categoryId);
                    article_.setTitle(article.getTitle());
                    article_.setSummary(article.getSummary());
                    article_.setUser(article.getUserInfo());
                    article_.setContent(content);
                    service.openVideo(cellContext, article_, data);
                    // Resume is called on the activity only after openVideo, and only when the
                    // navigator service exists.
                    VideoPlayerHelper.getInstance().resume(cellContext.getActivity());
                }
            }
        });
        // A preload starts on every bind, whether or not the user clicks. The ids and aggregate
        // type are passed as strings built by concatenation.
        ContentFeedRepoService repo = ServiceLocator.getInstance().getService(ContentFeedRepoService.class);
        if (repo != null){
            repo.preloadArticle(article.getGroupId() + "", article.getItemId() + "", article.getAggrType() + "", false);
        }
    }

    /**
     * The group id here is the one stored on the holder passed in by its own bind.
     */
    public void onViewAttached(CellContext cellContext, VideoViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{cellContext, holder}, this, quickRedirect, false, 2832, new Class[]{CellContext.class, VideoViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder}, this, quickRedirect, false, 2832, new Class[]{CellContext.class, VideoViewHolder.class}, Void.TYPE);
            return;
        }
        // Auto-play is updated before the read mark, and both happen on every attach, so an item
        // attached repeatedly is marked each time.
        holder.videoController.updateAutoPlay();
        ContentFeedTracker tracker = cellContext.getController(ContentFeedTracker.class);
        if (tracker != null){
            tracker.markRead(holder.boundGroupId+"");
        }
    }

    public void onViewDetached(CellContext cellContext, VideoViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{cellContext, holder}, this, quickRedirect, false, 2833, new Class[]{CellContext.class, VideoViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder}, this, quickRedirect, false, 2833, new Class[]{CellContext.class, VideoViewHolder.class}, Void.TYPE);
            return;
        }
        // Playback stops, and the name and share-bar swap made by onItemDetached is reversed so a
        // reused holder starts with the name visible.
        holder.videoController.finishPlayback();
        holder.userNameView.setVisibility(View.VISIBLE);
        holder.shareView.setVisibility(View.GONE);
        // shareHandle belongs to the binder, so detaching any cell clears it, even when a
        // different cell opened the dialog.
        shareHandle = null;
    }

    @Override
    public int getViewType() {
        // The holder is created with this same value in inflateHolder, so the container's type and
        // the holder's type stay equal.
        return FeedRepoConstants.model.changedData;
    }

    public int getLayoutId() {
        return R.layout.contentfeedui_cell_video_content_part;
    }

    /**
     * Looks up its views once in the constructor and wraps the content view in a FeedVideoPlayer.
     * Every VideoHolder query below is answered by that player, except getState, which returns a
     * fixed value.
     */
    public static class VideoViewHolder extends BaseViewHolder2<ContentFeedDetailItem> implements VideoHolder {

        public static ChangeQuickRedirect quickRedirect;

        private final RelativeLayout rootLayout;
        private final FeedVideoPlayer videoController;
        private TextView userNameView;
        /**
         * Written by bindViewHolder and read by onViewAttached; it stays 0 until the first bind.
         */
        private long boundGroupId;
        private final TextView commentCountView;
        private final CheckBox favoriteView;
        private final ImageView detailButton;
        private final ShareView shareView;

        public VideoViewHolder(View mItemView, int itemType) {
            super(mItemView, itemType);
            rootLayout = mItemView.findViewById(R.id.root);
            userNameView = mItemView.findViewById(R.id.user_name);
            commentCountView = mItemView.findViewById(R.id.tv_comment_count);
            favoriteView = mItemView.findViewById(R.id.tv_favorite_count);
            detailButton = mItemView.findViewById(R.id.ib_detail);
            shareView = mItemView.findViewById(R.id.feed_share_view);
            // The cast requires the layout's feedui_cell_video_content view to be a
            // FeedVideoContentView.
            videoController = new FeedVideoPlayer((FeedVideoContentView) mItemView.findViewById(R.id.feedui_cell_video_content));
            videoController.bindCallback(new ItemVideoCallback() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onItemAttached(CellContext context) {
                }

                @Override
                public void onItemDetached(CellContext context) {
                    if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 2851, new Class[]{CellContext.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 2851, new Class[]{CellContext.class}, Void.TYPE);
                        return;
                    }
                    // Swap the user name for the share bar
                    if (!shareView.isShowing()) {
                        userNameView.setVisibility(View.GONE);
                        shareView.showWithAnimation();
                    }
                }

                @Override
                public boolean canPlay(CellContext context) {
                    // This returns false for any context, without going through PatchProxy.
                    return false;
                }

                @Override
                public void setInForeground(boolean inForeground) {
                }
            });
        }

        @Override
        public View getItemView() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2844, new Class[0], View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2844, new Class[0], View.class);
            }
            // This returns the player's content view, not the whole cell view passed to the
            // constructor.
            return videoController.getContentAsView();
        }

        @Override
        public void play() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2845, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2845, new Class[0], Void.TYPE);
                return;
            }
            // Playing always restarts through the controller instead of continuing from the
            // current position.
            videoController.restartPlayback();
        }

        @Override
        public boolean isActive() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2846, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2846, new Class[0], Boolean.TYPE);
            }
            // isActive reports the controller's isCurrentlyPlaying.
            return videoController.isCurrentlyPlaying();
        }

        @Override
        public boolean isLocked() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2847, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2847, new Class[0], Boolean.TYPE);
            }
            // isLocked reports the controller's isVideoPlaying, a different query from the one
            // isActive uses.
            return videoController.isVideoPlaying();
        }

        @Override
        public int getState() {
            // A constant 1 is returned, and this method has no PatchProxy check.
            return 1;
        }

        @Override
        public void stop() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2848, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2848, new Class[0], Void.TYPE);
                return;
            }
            // This is the same call onViewDetached makes, so stopping through the VideoHolder
            // interface ends playback the same way as detaching.
            videoController.finishPlayback();
        }

        @Override
        public boolean isPrepared() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2849, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2849, new Class[0], Boolean.TYPE);
            }
            // isPrepared reports the controller's isStopped.
            return videoController.isStopped();
        }
    }
}
