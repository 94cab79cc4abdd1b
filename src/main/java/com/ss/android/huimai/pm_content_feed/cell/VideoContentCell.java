/*
 * Binds a video feed item into a grid card with cover, title, author, duration and like count. The
 * holder computes a column width once from device metrics. bindData sizes the cover from that
 * width, picks a placeholder color by position, loads images, sets the click handler and queues
 * the video with the player service. It also stores the item's group ID in videoId, which the
 * click handler and reportExposure both pass to the feed callback, so both refer to the latest
 * bind.
 */
package com.ss.android.huimai.pm_content_feed.cell;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.huimai.pi_content_feed.ContentFeedCallback;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.pm_content_feed.ContentFeedService;
import com.ss.android.huimai.pm_content_feed.R;
import com.ss.android.huimai.pm_content_feed.factory.FeedCellBuilder;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.i_videoplay.service.PlayerService;
import com.evsaria.android.base.model.feed.FeedItem;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.utils.DurationFormatter;
import com.evsaria.android.utils.format.NumberFormatter;

public class VideoContentCell extends ContentFeedBinder<VideoContentCell.VideoViewHolder, FeedCellBuilder.FeedCellBuilderItem> {

    @NonNull
    @Override
    public VideoViewHolder createViewHolder2(@NonNull CellContext cellContext, @NonNull LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(getLayoutId(), parent, false);
        return new VideoContentCell.VideoViewHolder(view, getViewType());
    }

    @Override
    public void bindContent(@NonNull CellContext cellContext, @NonNull VideoContentCell.VideoViewHolder holder, @NonNull FeedCellBuilder.FeedCellBuilderItem cell) {
        // Unwraps the feed item from the builder item's data and delegates all binding to the
        // holder.
        FeedItem feedItem = cell.getData().getFeedItem();
        holder.bindData(cellContext, feedItem);
    }

    @Override
    public void reportExposure(@NonNull CellContext cellContext, @NonNull VideoContentCell.VideoViewHolder viewHolder) {
        // Passes the videoId stored by the last bindData; it is null if the holder was never bound
        // with a non-null item.
        ContentFeedCallback callback = cellContext.getController(ContentFeedCallback.class);
        if (callback != null) {
            callback.loadCategory(viewHolder.videoId);
        }
    }

    @Override
    public void recycleHolder(@NonNull CellContext cellContext, @NonNull VideoContentCell.VideoViewHolder viewHolder) {

    }

    @Override
    public int getViewType() {
        return FeedRepoConstants.CellType.MEDIUM_VIDEO;
    }

    public int getLayoutId() {
        return R.layout.contentfeedui_cell_type_medium_video;
    }

    static class VideoViewHolder extends BaseViewHolder2<FeedCellBuilder.FeedCellBuilderItem> {
        private String videoId;
        private final SimpleDraweeView coverView;
        private final TextView titleView;
        private final SimpleDraweeView avatarView;
        private final TextView authorView;
        private final TextView likeView;
        private final TextView durationView;
        private final DisplayMetrics2 metrics;
        private final int itemWidth;

        private VideoViewHolder(View itemView, int viewType) {
            super(itemView, viewType);

            coverView = itemView.findViewById(R.id.iv_video_cover);
            titleView = itemView.findViewById(R.id.tv_video_title);
            avatarView = itemView.findViewById(R.id.iv_author_avatar);
            authorView = itemView.findViewById(R.id.tv_author_name);
            likeView = itemView.findViewById(R.id.tv_like_count);
            durationView = itemView.findViewById(R.id.tv_video_duration);

            // Metrics are read once per holder, so itemWidth stays fixed for the holder's
            // lifetime. The width is half of what remains after 32 dp: (1080 - 96) / 2 = 492 px at
            // density 3.
            metrics = ContentFeedService.getInstance().getService().getAppEnvironment().getDeviceInfo();
            itemWidth = (metrics.getWidth() - metrics.dpToPx(32.0F)) / 2;
        }

        void bindData(final CellContext cellContext, FeedItem videoItem) {
            coverView.getLayoutParams().width = this.itemWidth;
            // With a null item only the width above is applied. The card keeps whatever the
            // previous bind showed, and videoId is not updated.
            if (videoItem != null) {
                videoId = videoItem.getGroupId();
                // The video's width and height choose the cover height below: square or landscape
                // covers get itemWidth, portrait ones itemWidth * 3 / 2, so 492 becomes 738 px.
                FeedItem.VideoInfo videoInfo = videoItem.getVideoInfo();
                FeedItem.AuthorInfo authorInfo = videoItem.getAuthorInfo();

                //封面大小
                if (videoInfo.getWidth() >= videoInfo.getHeight()) {
                    //长图
                    coverView.getLayoutParams().height =  this.itemWidth;
                } else {
                    //高图
                    coverView.getLayoutParams().height = this.itemWidth * 3 / 2;
                }

                //按位置轮换颜色
                GenericDraweeHierarchy hierarchy = coverView.getHierarchy();
                // The placeholder color cycles with adapter position mod 3, e.g. position 4 gives
                // 1, the second color. A position of -1 gives -1 in Java and falls to the last
                // branch.
                int i = this.getAdapterPosition() % 3;
                if (i == 0) {
                    hierarchy.setPlaceholderImage(new ColorDrawable(Color.parseColor("#FFEADFD5")));
                } else if (i == 1) {
                    hierarchy.setPlaceholderImage(new ColorDrawable(Color.parseColor("#FFE1E8F3")));
                } else {
                    hierarchy.setPlaceholderImage(new ColorDrawable(Color.parseColor("#FFEAEDD7")));
                }

                //加载封面
                ImageLoader.loadUrlAutoPlay(coverView, videoInfo.getCoverImageUrl(), false);

                //标题
                titleView.setText(videoItem.getText());

                //头像及用户名
                if (authorInfo != null) {
                    // Visibility is set in both branches because holders are reused and an earlier
                    // bind may have hidden the avatar.
                    if (TextUtils.isEmpty(authorInfo.getAvatarUrl())) {
                        avatarView.setVisibility(View.GONE);
                    } else {
                        avatarView.setVisibility(View.VISIBLE);
                        ImageLoader.loadUrl(avatarView, authorInfo.getAvatarUrl());
                    }

                    authorView.setText(authorInfo.getScreenName());
                } else {
                    avatarView.setVisibility(View.GONE);
                    authorView.setText("");
                }

                // The duration is multiplied by 1000 and truncated to int before formatting, so
                // 12.5 becomes 12500.
                durationView.setText(DurationFormatter.formatDuration((int) (videoInfo.getDuration() * 1000.0)));
                likeView.setText(NumberFormatter.formatCount(videoItem.getDiggCount()));
                // The selected state mirrors the item's digg flag and is reset on every bind.
                likeView.setSelected(videoItem.isDigg());
                // A new listener replaces the old one on each bind. It reads the callback, videoId
                // and layout position when clicked, not when bound.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContentFeedCallback callback = cellContext.getController(ContentFeedCallback.class);
                        if (callback != null) {
                            callback.showError(getLayoutPosition(), videoId);
                        }
                    }
                });
                PlayerService playerService = ServiceLocator.getInstance().getService(PlayerService.class);
                if (playerService != null) {
                    // Queued under the ID from VideoInfo, which is separate from the group ID held
                    // in videoId.
                    playerService.addTask(videoItem.getVideoInfo().getVideoId(), null, 2);
                }
            }
        }
    }
}
