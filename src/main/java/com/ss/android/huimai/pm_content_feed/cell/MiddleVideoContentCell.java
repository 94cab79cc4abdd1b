/*
 * Binds one video article into a feed row and handles its tap and impression. createViewHolder
 * inflates the layout, and MiddleVideoViewHolder looks up its child views once. Both
 * bindViewHolder overloads lead into bindArticle, which fills the text, counts and cover, sizes
 * the cover from the screen width, installs a click listener and asks the repository service to
 * preload the article. A tap builds a VideoModel and an ArticleContent for FeedNavigator.openVideo
 * and then marks the article read. The group id saved on the holder while binding is what
 * onImpression later reports.
 */
package com.ss.android.huimai.pm_content_feed.cell;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.ss.android.huimai.pi_content_feed.service.FeedNavigator;
import com.ss.android.huimai.pi_content_feed.tracking.ContentFeedTracker;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.pi_content_feedrepo.model.ArticleModel;
import com.ss.android.huimai.pi_content_feedrepo.service.ContentFeedRepoService;
import com.ss.android.huimai.pm_content_feed.ContentFeedService;
import com.ss.android.huimai.pm_content_feed.R;
import com.ss.android.huimai.pm_content_feed.activity.FavoriteActivity;
import com.ss.android.huimai.pm_content_feed.factory.MiddleVideoCellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.image.ImageInfo;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.base.model.article.impl.ArticleContent;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.utils.DurationFormatter;
import com.evsaria.android.utils.TimeUtils;
import com.evsaria.android.utils.format.NumberFormatter;

/**
 * 视频内容
 */
public class MiddleVideoContentCell extends ContentFeedBinder {

    @Override
    public int getViewType() {
        return FeedRepoConstants.CellTypes.MIDDLE_VIDEO;
    }

    public int getLayoutId() {
        return R.layout.contentfeedui_cell_middle_video_content_part;
    }

    /**
     * Both overloads cast without checks: the holder must come from inflateHolder and the cell
     * must be a MiddleVideoCellFactory.FeedCellItem, or a ClassCastException is thrown.
     */
    @Override
    public void bindViewHolder(CellContext context, ContentFeedBinder.BaseViewHolder2 holder, Cell cell) {
        bindArticle(context, (MiddleVideoViewHolder) holder, (MiddleVideoCellFactory.FeedCellItem) cell);
    }

    @Override
    public void bindViewHolder(CellContext context, ViewHolder holder, Cell cell) {
        bindArticle(context, (MiddleVideoViewHolder) holder, (MiddleVideoCellFactory.FeedCellItem) cell);
    }

    @Override
    public ViewHolder createViewHolder(CellContext context, LayoutInflater inflater, ViewGroup parent) {
        return inflateHolder(context, inflater, parent);
    }

    @Override
    public void onViewRecycled(CellContext context, ViewHolder holder) {
        onViewRecycled(context, (MiddleVideoViewHolder) holder);
    }

    @Override
    public void onImpression(CellContext context, ViewHolder holder) {
        reportDisplay(context, (MiddleVideoViewHolder) holder);
    }

    public MiddleVideoViewHolder inflateHolder(CellContext context, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the parent supplies the layout params but the container, not
        // the inflater, attaches the view.
        View view = inflater.inflate(getLayoutId(), parent, false);
        return new MiddleVideoViewHolder(view, getViewType());
    }

    public void bindArticle(final CellContext context, final MiddleVideoViewHolder holder, final MiddleVideoCellFactory.FeedCellItem cell) {
        // The shared binding in ContentFeedBinder runs before the article-specific fields below
        // are filled in.
        super.bindViewHolder(context, holder, cell);
        final ArticleModel article = (ArticleModel) cell.getCell();

        // Kept on the holder because onImpression receives only the holder, not the cell.
        holder.groupId = String.valueOf(article.getGroupId());
        holder.titleView.setText(article.getTitle());
        holder.sourceView.setText(article.getSource());
        // Both branches set a color, so a recycled holder never keeps the previous article's read
        // state.
        if (article.isRead()) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.gray_99));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.gray_33));
        }
        // The duration is multiplied by 1000 in long arithmetic and then narrowed to int before
        // formatting.
        holder.durationView.setText(DurationFormatter.formatDuration((int) (article.getVideoDuration() * 1000L)));

        // On the favorites screen the two count views swap roles: readCountView shows the favorite
        // count and favoriteCountView shows when the user saved the article.
        if (context.getActivity() instanceof FavoriteActivity) {
            // Counts of 10,000 or more go through NumberFormatter with a literal suffix; for
            // example 9,999 uses the string resource while 10,000 takes the formatter path.
            if (article.getRepinCount() >= 10_000) {
                holder.readCountView.setText(NumberFormatter.formatCount(article.getRepinCount()) + "收藏");
            } else {
                holder.readCountView.setText(context.getString(R.string.contentfeedui_article_favorite_count, article.getRepinCount()));
            }
            holder.favoriteCountView.setText(TimeUtils.formatRelativeTime(context, article.getUserRepinTime()));
        } else {
            if (article.getRepinCount() >= 10_000) {
                holder.favoriteCountView.setText(NumberFormatter.formatCount(article.getRepinCount()) + "收藏");
            } else {
                holder.favoriteCountView.setText(context.getString(R.string.contentfeedui_article_favorite_count, article.getRepinCount()));
            }

            if (article.getReadCount() >= 10_000) {
                holder.readCountView.setText(NumberFormatter.formatCount(article.getReadCount()) + "浏览");
            } else {
                holder.readCountView.setText(context.getString(R.string.contentfeedui_article_read_count, article.getReadCount()));
            }
        }
        ViewGroup.LayoutParams lp = holder.coverView.getLayoutParams();

        // This is the row width minus 36dp, split into thirds; on a 1080px screen at density 3 it
        // is (1080 - 108) / 3 = 324px.
        int screenWidth = ScreenUtils.getScreenWidth(context) - (int) ScreenUtils.dipToPx(context, 36);
        int itemWidth = screenWidth / 3;
        // On screens that TimeUtils reports as large, the cover keeps a fixed 95x62dp box instead
        // of scaling.
        if (TimeUtils.isLargeScreen(context)) {
            lp.width = (int) ScreenUtils.dipToPx(context, 95);
            lp.height = (int) ScreenUtils.dipToPx(context, 62);
        } else {
            lp.width = itemWidth;
            // The height keeps the 62:95 ratio; multiplying before dividing stops integer division
            // from truncating 186 / 285 to zero, giving 186 * 324 / 285 = 211px.
            lp.height = (int) ScreenUtils.dipToPx(context, 62) * itemWidth / (int) ScreenUtils.dipToPx(context, 95);
        }
        holder.coverView.setLayoutParams(lp);

        // The minimum row height is the scaled cover height plus 30dp. It is always derived from
        // itemWidth, even when the large-screen branch fixed the cover size; with the numbers
        // above it is 211 + 90 = 301px.
        holder.rootView.setMinimumHeight((int) (
                itemWidth * (int) ScreenUtils.dipToPx(context, 62) / (int) ScreenUtils.dipToPx(context, 95)
                        + ScreenUtils.dipToPx(context, 30)));
        // The article must carry video detail info with a cover image.
        ImageLoader.loadImage(holder.coverView, toImageInfo(article.getVideoDetailInfo().getCoverImage()));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryName = "";
                ContentFeedTracker contentFeedTracker = context.getController(ContentFeedTracker.class);
                if (contentFeedTracker != null) {
                    contentFeedTracker.trackFlag(String.valueOf(article.getGroupId()), String.valueOf(article.getItemId()), article.isHasVideo());
                    categoryName = contentFeedTracker.getCategoryId();
                }

                // Both services are looked up at click time, so a missing service or navigator
                // only skips its own part of the action.
                ContentFeedRepoService service = ServiceLocator.getInstance().getService(ContentFeedRepoService.class);
                FeedNavigator navigator = ContentFeedService.getInstance().getService();
                if (navigator != null) {

                    // Without the repository service the content passed on is null.
                    String content = service != null ? service.getArticleContent(String.valueOf(article.getGroupId())) : null;

                    // The player size uses the full system display width with a 16:9 height; a
                    // 1080px display gives 1080 * 9 / 16 = 607px after truncation.
                    int width = Resources.getSystem().getDisplayMetrics().widthPixels;
                    VideoModel videoModel = article.getVideoDetailInfo();
                    videoModel.setWidth(width);
                    videoModel.setHeight((int) (width * 9f / 16));
                    videoModel.setTitle(article.getTitle());
                    videoModel.setDuration(article.getVideoDuration());
                    ArticleContent articleContent = new ArticleContent();
                    articleContent.setGroupId(article.getGroupId());
                    articleContent.setItemId(article.getItemId());
                    articleContent.setCategoryName(categoryName);
                    articleContent.setTitle(article.getTitle());
                    articleContent.setSummary(article.getSummary());
                    articleContent.setUser(article.getUserInfo());
                    articleContent.setContent(content);
                    navigator.openVideo(context, articleContent, videoModel);
                }

                // The read state is set even when no navigator is available, and the title is
                // grayed at once so the visible row matches without a rebind.
                article.setRead(true);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.gray_99));
            }
        });

        // A preload is requested on every bind, including rebinds of the same article.
        ContentFeedRepoService repoService = ServiceLocator.getInstance()
                .getService(ContentFeedRepoService.class);
        if (repoService != null) {
            repoService.preloadArticle(String.valueOf(article.getGroupId()), String.valueOf(article.getItemId()), String.valueOf(article.getAggrType()), false);
        }
    }

    /**
     * Uses the group id saved by the last bindArticle, so binding must come before the impression
     * for the right group to be marked read.
     */
    public void reportDisplay(final CellContext context, MiddleVideoViewHolder holder) {
        ContentFeedTracker contentFeedTracker = context.getController(ContentFeedTracker.class);
        if (contentFeedTracker != null) {
            contentFeedTracker.markRead(String.valueOf(holder.groupId));
        }
    }

    public void onViewRecycled(CellContext context, MiddleVideoViewHolder holder) {

    }

    /**
     * The URL list is serialized to a JSON string with a new Gson instance and passed to ImageInfo
     * together with the URI and pixel size.
     */
    public ImageInfo toImageInfo(ImageModel image) {
        String jsonString = new Gson().toJson(image.getUrlList());
        return new ImageInfo(image.getTTUri(), jsonString, image.getWidth(), image.getHeight());
    }

    /**
     * Child views are looked up once in the constructor and reused across binds; the constructor
     * is private, so only the enclosing binder creates holders.
     */
    public static class MiddleVideoViewHolder extends ContentFeedBinder.BaseViewHolder2<MiddleVideoCellFactory.FeedCellItem> {
        private TextView titleView;
        private TextView sourceView;
        private TextView readCountView;
        private TextView favoriteCountView;
        private TextView durationView;
        private SimpleDraweeView coverView;
        private View rootView;
        private String groupId;

        private MiddleVideoViewHolder(View itemView, int cellType) {
            super(itemView, cellType);
            titleView = itemView.findViewById(R.id.feedui_iv_cell_title);
            sourceView = itemView.findViewById(R.id.feedui_iv_cell_source);
            readCountView = itemView.findViewById(R.id.feedui_iv_cell_read);
            favoriteCountView = itemView.findViewById(R.id.feedui_iv_cell_favorite);
            durationView = itemView.findViewById(R.id.feedui_video_duration);
            coverView = itemView.findViewById(R.id.feedui_iv_cell_pic);
            rootView = itemView.findViewById(R.id.feedui_ll_root);
        }
    }
}
