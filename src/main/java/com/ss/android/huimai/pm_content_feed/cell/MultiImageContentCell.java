/*
 * Binds one article with three pictures into a feed row, handles its tap and reports how long
 * after binding the row was seen. createViewHolder inflates the layout, and MultiImageViewHolder
 * looks up its child views once. Both bindViewHolder overloads lead into bindArticle, which fills
 * the title, source and counts, sizes and loads the three pictures, installs a click listener and
 * requests a preload. A tap builds an ArticleContent for FeedNavigator.openArticle and marks the
 * article read. bindArticle stamps the group id, item id and bind time on the holder, and
 * onImpression reads them back to report a duration.
 */
package com.ss.android.huimai.pm_content_feed.cell;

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
import com.ss.android.huimai.pm_content_feed.activity.FavoriteActivity;
import com.ss.android.huimai.pm_content_feed.factory.MultiImageCellFactory;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.image.ImageInfo;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.article.impl.ArticleContent;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.utils.TimeUtils;
import com.evsaria.android.utils.format.NumberFormatter;

/**
 * 多图内容
 */
public class MultiImageContentCell extends ContentFeedBinder {

    @Override
    public int getViewType() {
        return FeedRepoConstants.CellTypes.MULTI_IMAGE;
    }

    public int getLayoutId() {
        return R.layout.contentfeedui_cell_multi_image_content_part;
    }

    /**
     * Both overloads cast without checks: the holder must come from inflateHolder and the cell
     * must be a MultiImageCellFactory.FeedCellItem.
     */
    @Override
    public void bindViewHolder(CellContext context, ContentFeedBinder.BaseViewHolder2 holder, Cell cell) {
        bindArticle(context, (MultiImageViewHolder) holder, (MultiImageCellFactory.FeedCellItem) cell);
    }

    @Override
    public void bindViewHolder(CellContext context, ViewHolder holder, Cell cell) {
        bindArticle(context, (MultiImageViewHolder) holder, (MultiImageCellFactory.FeedCellItem) cell);
    }

    @Override
    public ViewHolder createViewHolder(CellContext context, LayoutInflater inflater, ViewGroup parent) {
        return inflateHolder(context, inflater, parent);
    }

    @Override
    public void onViewRecycled(CellContext context, ViewHolder holder) {
        onViewRecycled(context, (MultiImageViewHolder) holder);
    }

    /**
     * Impressions here report the elapsed time since binding rather than only marking the group
     * read.
     */
    @Override
    public void onImpression(CellContext context, ViewHolder holder) {
        reportImpression(context, (MultiImageViewHolder) holder);
    }

    public MultiImageViewHolder inflateHolder(CellContext context, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the parent supplies the layout params but the container
        // attaches the view itself.
        View view = inflater.inflate(getLayoutId(), parent, false);
        return new MultiImageViewHolder(view, getViewType());
    }

    public void bindArticle(final CellContext context, final MultiImageViewHolder holder, final MultiImageCellFactory.FeedCellItem cell) {
        final ArticleModel article = (ArticleModel) cell.getCell();

        // These three values are the holder's state for reportImpression; bindStartTime is reset
        // on every bind, including rebinds after recycling.
        holder.groupId = String.valueOf(article.getGroupId());
        holder.itemId = String.valueOf(article.getItemId());
        holder.bindStartTime = System.currentTimeMillis();
        holder.titleView.setText(article.getTitle());
        holder.sourceView.setText(article.getSource());
        // Setting a color in both branches keeps a recycled holder from showing the previous
        // article's read state.
        if (article.isRead()) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.gray_99));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.gray_33));
        }
        // On the favorites screen the two count views swap roles: readCountView shows the favorite
        // count and favoriteCountView shows when the user saved the article.
        if (context.getActivity() instanceof FavoriteActivity) {
            // For example, a count of 12,000 goes through NumberFormatter with a literal suffix,
            // while a count of 500 uses the string resource.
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

        int itemWidth;
        int picHeight;
        // The three pictures share the row width minus 36dp; at 1080px and density 3 that is (1080
        // - 108) / 3 = 324px each.
        itemWidth = (ScreenUtils.getScreenWidth(context) - (int) ScreenUtils.dipToPx(context, 36)) / 3;
        // The height keeps a 62:95 ratio; multiplying first stops integer division from truncating
        // 186 / 285 to zero, giving 186 * 324 / 285 = 211px.
        picHeight = itemWidth * (int) ScreenUtils.dipToPx(context, 62) / (int) ScreenUtils.dipToPx(context, 95);

        // Only the heights are set; the picture widths are left to the inflated layout.
        ViewGroup.LayoutParams lp1 = holder.picView1.getLayoutParams();
        lp1.height = picHeight;
        holder.picView1.setLayoutParams(lp1);

        ViewGroup.LayoutParams lp2 = holder.picView2.getLayoutParams();
        lp2.height = picHeight;
        holder.picView2.setLayoutParams(lp2);

        ViewGroup.LayoutParams lp3 = holder.picView3.getLayoutParams();
        lp3.height = picHeight;
        holder.picView3.setLayoutParams(lp3);

        // The image list must hold at least three entries; with fewer, get throws
        // IndexOutOfBoundsException.
        ImageLoader.loadImage(holder.picView1, toImageInfo(article.getImageModelList().get(0)));
        ImageLoader.loadImage(holder.picView2, toImageInfo(article.getImageModelList().get(1)));
        ImageLoader.loadImage(holder.picView3, toImageInfo(article.getImageModelList().get(2)));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This stays empty unless a tracker is registered in this context.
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

                    String content = service != null ? service.getArticleContent(String.valueOf(article.getGroupId())) : null;

                    ArticleContent articleContent = new ArticleContent();
                    articleContent.setGroupId(article.getGroupId());
                    articleContent.setItemId(article.getItemId());
                    articleContent.setCategoryName(categoryName);
                    articleContent.setTitle(article.getTitle());
                    articleContent.setSummary(article.getSummary());
                    articleContent.setUser(article.getUserInfo());
                    // The body, H5 extra and like and bury counts are attached only when cached
                    // content is non-empty. The service is non-null here, because content can only
                    // be non-empty when the service was found.
                    if (!TextUtils.isEmpty(content)) {
                        articleContent.setContent(content);
                        articleContent.setH5Extra(service.getH5Extra(String.valueOf(article.getGroupId())));
                        articleContent.setLikeCount(article.getDiggCount());
                        articleContent.setBuryCount(article.getBuryCount());
                    }
                    // The article opens even without cached content, carrying only its ids,
                    // category, title, summary and user.
                    navigator.openArticle(context, articleContent);
                }

                // The read state is set even when no navigator is available, and the title is
                // grayed at once so the visible row matches without a rebind.
                article.setRead(true);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.gray_99));
            }
        });

        ContentFeedRepoService repoService = ServiceLocator.getInstance()
                .getService(ContentFeedRepoService.class);
        // A preload is requested on every bind, including rebinds of the same article.
        if (repoService != null) {
            repoService.preloadArticle(String.valueOf(article.getGroupId()), String.valueOf(article.getItemId()), String.valueOf(article.getAggrType()), false);
        }
    }

    public void reportImpression(final CellContext context, MultiImageViewHolder holder) {
        // The start time is the moment this holder was last bound, so the reported duration runs
        // from bind to impression.
        ContentFeedTracker contentFeedTracker = context.getController(ContentFeedTracker.class);
        if (contentFeedTracker != null) {
            contentFeedTracker.trackDuration(holder.groupId, holder.itemId, System.currentTimeMillis() - holder.bindStartTime);
        }
    }

    /**
     * The URL list is serialized to a JSON string with a new Gson instance and passed to ImageInfo
     * together with the URI and pixel size.
     */
    public ImageInfo toImageInfo(ImageModel image) {
        String jsonString = new Gson().toJson(image.getUrlList());
        return new ImageInfo(image.getTTUri(), jsonString, image.getWidth(), image.getHeight());
    }

    public void onViewRecycled(CellContext context, MultiImageViewHolder holder) {

    }

    /**
     * Child views are looked up once in the constructor and reused across binds; the constructor
     * is private, so only the enclosing binder creates holders.
     */
    public static class MultiImageViewHolder extends ContentFeedBinder.BaseViewHolder2<MultiImageCellFactory.FeedCellItem> {
        private TextView titleView;
        private TextView sourceView;
        private TextView readCountView;
        private TextView favoriteCountView;
        private SimpleDraweeView picView1;
        private SimpleDraweeView picView2;
        private SimpleDraweeView picView3;
        private View rootView;
        private String groupId;
        private String itemId;
        /**
         * Wall-clock milliseconds from System.currentTimeMillis at the last bind.
         */
        private long bindStartTime;

        private MultiImageViewHolder(View itemView, int cellType) {
            super(itemView, cellType);
            titleView = itemView.findViewById(R.id.feedui_iv_cell_title);
            sourceView = itemView.findViewById(R.id.feedui_iv_cell_source);
            readCountView = itemView.findViewById(R.id.feedui_iv_cell_read);
            favoriteCountView = itemView.findViewById(R.id.feedui_iv_cell_favorite);
            picView1 = itemView.findViewById(R.id.feedui_iv_cell_pic_1);
            picView2 = itemView.findViewById(R.id.feedui_iv_cell_pic_2);
            picView3 = itemView.findViewById(R.id.feedui_iv_cell_pic_3);
            rootView = itemView.findViewById(R.id.feedui_ll_root);
        }
    }
}
