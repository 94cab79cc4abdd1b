/*
 * Binds an article model into a feed row showing title, source, counts and a cover image, and
 * opens the article when the row is tapped. bindContent fills the holder, sizes the cover from the
 * screen width, installs the click handler and asks the repository service to preload the article.
 * It also stores the group ID, item ID and bind time on the holder, and reportExposure later reads
 * those three fields, so exposure is reported against the latest bind. A tap builds an
 * ArticleContent from the model plus any cached body, hands it to the navigator, then marks the
 * model read and grays the title.
 */
package com.ss.android.huimai.pm_content_feed.cell;

import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.ss.android.huimai.pm_content_feed.factory.ImageCellFactory;
import com.ss.android.huimai.pm_content_feed.activity.FavoriteActivity;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.image.ImageInfo;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.article.impl.ArticleContent;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.utils.TimeUtils;
import com.evsaria.android.utils.format.NumberFormatter;

/**
 * Feed cell for an article with a cover image. reportExposure reads the IDs and bind time stored
 * on the view holder.
 */
public class ImageContentCell extends ContentFeedBinder<ImageContentCell.ImageViewHolder, ImageCellFactory.FeedCellItem> {

    @Override
    @NonNull
    public ImageViewHolder createViewHolder2(@NonNull CellContext cellContext, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false so the list container attaches the row itself; the
        // holder gets the same view type that getViewType returns.
        View view = inflater.inflate(this.getLayoutId(), parent, false);
        return new ImageViewHolder(view, this.getViewType());
    }

    @Override
    public void bindContent(@NonNull final CellContext cellContext, @NonNull final ImageViewHolder holder, @NonNull ImageCellFactory.FeedCellItem cell) {
        super.bindContent(cellContext, holder, cell);
        final ArticleModel article = (ArticleModel) cell.getData();
        // These three holder fields are what reportExposure reads; loadStartTime is reset on every
        // bind, so a recycled holder measures from its latest bind, not its first.
        holder.groupId = String.valueOf(article.getGroupId());
        holder.itemId = String.valueOf(article.getItemId());
        holder.loadStartTime = System.currentTimeMillis();
        holder.titleView.setText(article.getTitle());
        holder.sourceView.setText(article.getSource());
        // The click handler sets the model's read flag, so a later rebind keeps the gray title.
        if (article.isRead()) {
            holder.titleView.setTextColor(cellContext.getResources().getColor(R.color.gray_99));
        } else {
            holder.titleView.setTextColor(cellContext.getResources().getColor(R.color.gray_33));
        }
        // In the favorites screen the two count views swap roles: readView shows the repin count
        // and favoriteView the relative time of the user's own repin. Elsewhere favoriteView shows
        // repins and readView shows reads.
        if (cellContext.getActivity() instanceof FavoriteActivity) {
            // Counts of 10000 or more go through NumberFormatter with a fixed suffix appended,
            // while smaller counts use a formatted string resource. So 9999 and 10000 take
            // different paths.
            if (article.getRepinCount() >= 10000) {
                holder.readView.setText(NumberFormatter.formatCount(article.getRepinCount()) + "收藏");
            } else {
                holder.readView.setText(cellContext.getString(R.string.contentfeedui_article_favorite_count, article.getRepinCount()));
            }
            holder.favoriteView.setText(TimeUtils.formatRelativeTime(cellContext, article.getUserRepinTime()));
        } else {
            if (article.getRepinCount() >= 10000) {
                holder.favoriteView.setText(NumberFormatter.formatCount(article.getRepinCount()) + "收藏");
            } else {
                holder.favoriteView.setText(cellContext.getString(R.string.contentfeedui_article_favorite_count, article.getRepinCount()));
            }
            if (article.getReadCount() >= 10000) {
                holder.readView.setText(NumberFormatter.formatCount(article.getReadCount()) + "浏览");
            } else {
                holder.readView.setText(cellContext.getString(R.string.contentfeedui_article_read_count, article.getReadCount()));
            }
        }
        ViewGroup.LayoutParams layoutParams = holder.coverView.getLayoutParams();
        // Cover width is a third of the screen width after 36 dp (16 dp twice plus 4) is taken
        // off; for a 1080 px screen at density 3 that is (1080 - 108) / 3 = 324 px.
        int coverWidth = (ScreenUtils.getScreenWidth(cellContext) - (int)ScreenUtils.dpToPx(cellContext, 16*2 + 4)) / 3;
        // Large screens get a fixed 95 x 62 dp cover. Otherwise the height keeps the 62:95 ratio,
        // multiplying before dividing so integer math loses little: 186 * 324 / 285 = 211 px in
        // the example above.
        if (TimeUtils.isLargeScreen(cellContext)) {
            layoutParams.width = (int)ScreenUtils.dpToPx(cellContext, 95);
            layoutParams.height = (int)ScreenUtils.dpToPx(cellContext, 62);
        } else {
            layoutParams.width = coverWidth;
            layoutParams.height = (int)ScreenUtils.dpToPx(cellContext, 62)* coverWidth / (int)ScreenUtils.dpToPx(cellContext, 95);
        }
        holder.coverView.setLayoutParams(layoutParams);
        // The minimum row height is always based on coverWidth, even when a large screen fixed the
        // cover size, plus 30 dp: 211 + 90 = 301 px in the example.
        holder.rootView.setMinimumHeight((int) (coverWidth * (int)ScreenUtils.dpToPx(cellContext, 62) / (int)ScreenUtils.dpToPx(cellContext, 95) + ScreenUtils.dpToPx(cellContext, 30)));
        ImageLoader.loadImage(holder.coverView, buildImageInfo(article.getImageModel()));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays empty when no tracker is registered in the cell context.
                String categoryName = "";
                ContentFeedTracker tracker = cellContext.getController(ContentFeedTracker.class);
                if (tracker != null) {
                    tracker.trackFlag(String.valueOf(article.getGroupId()), String.valueOf(article.getItemId()), article.isHasVideo());
                    categoryName = tracker.getCategoryId();
                }

                ContentFeedRepoService repoService = ServiceLocator.getInstance().getService(ContentFeedRepoService.class);
                FeedNavigator navigator = ContentFeedService.getInstance().getService();
                if (navigator != null) {
                    // When the repository service is absent the cached-body lookup is skipped and
                    // article_content stays null.
                    String article_content = repoService != null ? repoService.getArticleContent(String.valueOf(article.getGroupId())) : null;
                    ArticleContent articleContent = new ArticleContent();
                    articleContent.setGroupId(article.getGroupId());
                    articleContent.setItemId(article.getItemId());
                    articleContent.setTitle(article.getTitle());
                    articleContent.setSummary(article.getSummary());
                    articleContent.setUser(article.getUserInfo());
                    articleContent.setCategoryName(categoryName);
                    // Content, H5 extra, like and bury counts are filled in only when the cached
                    // body is non-empty. repoService is non-null here because only it can supply
                    // such a body.
                    if (!TextUtils.isEmpty(article_content)) {
                        articleContent.setContent(article_content);
                        articleContent.setH5Extra(repoService.getH5Extra(String.valueOf(article.getGroupId())));
                        articleContent.setLikeCount(article.getDiggCount());
                        articleContent.setBuryCount(article.getBuryCount());
                    }
                    navigator.openArticle(cellContext, articleContent);
                }
                // Runs even when no navigator is available, so the row turns gray although nothing
                // was opened.
                article.setRead(true);
                holder.titleView.setTextColor(cellContext.getResources().getColor(R.color.gray_99));
            }
        });
        // Every bind preloads this article, with hasHead false.
        ContentFeedRepoService repoRecord = ServiceLocator.getInstance().getService(ContentFeedRepoService.class);
        if (repoRecord != null) {
            repoRecord.preloadArticle(String.valueOf(article.getGroupId()), String.valueOf(article.getItemId()), String.valueOf(article.getAggrType()), false);
        }
    }

    @Override
    public void reportExposure(@NonNull CellContext cellContext, @NonNull ImageViewHolder viewHolder) {
        // The duration is measured from the last bindContent on this holder. If the holder was
        // never bound, the IDs are null and the start time is zero.
        ContentFeedTracker tracker = cellContext.getController(ContentFeedTracker.class);
        if (tracker != null) {
            tracker.trackDuration(viewHolder.groupId, viewHolder.itemId, System.currentTimeMillis()-viewHolder.loadStartTime);
        }
    }

    @Override
    public void recycleHolder(@NonNull CellContext cellContext, @NonNull ImageViewHolder viewHolder) {

    }

    @Override
    public int getViewType() {
        return FeedRepoConstants.CellType.IMAGE_CONTENT;
    }

    public int getLayoutId() {
        return R.layout.contentfeedui_cell_image_content_part;
    }

    /**
     * A new Gson instance serializes the URL list into one JSON string, which goes to ImageInfo
     * with the URI and the image's width and height.
     */
    public ImageInfo buildImageInfo(ImageModel imageModel) {
        Gson gson = new Gson();
        String imageUrl = gson.toJson(imageModel.getUrlList());
        return new ImageInfo(imageModel.getTTUri(), imageUrl,
                imageModel.getWidth(), imageModel.getHeight());
    }

    /**
     * Caches the row's child views, looked up once in the constructor, and carries the per-bind
     * IDs and start time from bindContent to reportExposure.
     */
    public static class ImageViewHolder extends ContentFeedBinder.BaseViewHolder2<ImageCellFactory.FeedCellItem> {

        private View rootView;
        private TextView titleView;
        private TextView sourceView;
        private TextView readView;
        private TextView favoriteView;
        private SimpleDraweeView coverView;
        private String groupId;
        private String itemId;
        private long loadStartTime;

        private ImageViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            titleView = itemView.findViewById(R.id.feedui_iv_cell_title);
            sourceView = itemView.findViewById(R.id.feedui_iv_cell_source);
            readView = itemView.findViewById(R.id.feedui_iv_cell_read);
            favoriteView = itemView.findViewById(R.id.feedui_iv_cell_favorite);
            coverView = itemView.findViewById(R.id.feedui_iv_cell_pic);
            rootView = itemView.findViewById(R.id.feedui_ll_root);
        }
    }
}
