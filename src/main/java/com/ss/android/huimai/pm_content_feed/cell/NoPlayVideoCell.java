/*
 * Renders a feed item as a video card that shows a cover image, duration and counts but does not
 * play inline; a tap hands the article and video data to a FeedNavigator. The container calls
 * createViewHolder, which inflates the layout into a NoPlayVideoHolder, and then bindCell, which
 * routes to bindArticle. bindArticle fills the views, sizes the cover, installs the click listener
 * and asks the repo service to preload the article. attachCell later calls reportRead, which uses
 * the groupId that bindArticle stored on the holder, so binding has to happen before attaching.
 * createHolder, bindArticle, reportRead, toImageInfo and the click handler each first offer the
 * call to PatchProxy and skip their own body when it dispatches.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feed.service.FeedNavigator;
import com.ss.android.huimai.pi_content_feed.tracking.ContentFeedTracker;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.pi_content_feedrepo.model.ArticleModel;
import com.ss.android.huimai.pi_content_feedrepo.service.ContentFeedRepoService;
import com.ss.android.huimai.pm_content_feed.ContentFeedService;
import com.ss.android.huimai.pm_content_feed.R;
import com.ss.android.huimai.pm_content_feed.factory.NoPlayVideoCellFactory;
import com.ss.android.huimai.pm_content_feed.activity.FavoriteActivity;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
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
 * 视频cell
 */
public class NoPlayVideoCell extends ContentFeedBinder {

    /**
     * Static table passed to each PatchProxy.isSupport call in this class; each method runs its
     * own body unless PatchProxy reports a redirect through it.
     */
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public int getViewType() {
        // createHolder passes this value to each holder it builds, so those holders carry
        // NO_PLAY_VIDEO as their view type.
        return FeedRepoConstants.ViewType.NO_PLAY_VIDEO;
    }

    public int getLayoutId() {
        // Inflated by createHolder; the layout must contain every id looked up in the
        // NoPlayVideoHolder constructor, or those fields are null and bindArticle throws on them.
        return R.layout.contentfeedui_cell_no_play_video_part;
    }

    /**
     * Both bindCell overloads cast without checks: the holder must come from createHolder and the
     * cell must be a NoPlayVideoCellFactory.FeedCellItem, otherwise a ClassCastException is
     * thrown.
     */
    @Override
    public void bindCell(final CellContext cellContext, BaseViewHolder2 viewHolder, Cell cell) {
        bindArticle(cellContext, (NoPlayVideoHolder) viewHolder, (NoPlayVideoCellFactory.FeedCellItem)cell);
    }

    @Override
    public void bindCell(final CellContext cellContext, ViewHolder viewHolder, Cell cell) {
        bindArticle(cellContext, (NoPlayVideoHolder) viewHolder, (NoPlayVideoCellFactory.FeedCellItem)cell);
    }

    @Override
    public ViewHolder createViewHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        return createHolder(cellContext, inflater, parent);
    }

    @Override
    public void onRecycled(CellContext cellContext, ViewHolder viewHolder) {
        recycleHolder(cellContext, (NoPlayVideoHolder) viewHolder);
    }

    /**
     * The read report uses holder.groupId, so a holder that has not been bound yet reports 0, the
     * default for a long field.
     */
    @Override
    public void attachCell(CellContext cellContext, ViewHolder viewHolder) {
        reportRead(cellContext, (NoPlayVideoHolder) viewHolder);
    }

    public NoPlayVideoHolder createHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        // When PatchProxy has a redirect for this call, its holder is returned and the inflation
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{cellContext, inflater, parent}, this, quickRedirect, false, 2818, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, NoPlayVideoHolder.class)) {
            return (NoPlayVideoHolder) PatchProxy.accessDispatch(new Object[]{cellContext, inflater, parent}, this, quickRedirect, false, 2818, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, NoPlayVideoHolder.class);
        }
        // attachToRoot is false, so parent only supplies layout params and the view is not added
        // to it here; the cast requires the layout root to be a ViewGroup.
        ViewGroup root = (ViewGroup) inflater.inflate(getLayoutId(), parent, false);
        return new NoPlayVideoHolder(root, getViewType());
    }

    public void recycleHolder(CellContext cellContext, NoPlayVideoHolder holder) {

    }

    public void bindArticle(final CellContext cellContext, NoPlayVideoHolder holder, NoPlayVideoCellFactory.FeedCellItem noPlayVideoData) {
        // A registered redirect replaces the whole bind, so none of the views below are touched.
        if (PatchProxy.isSupport(new Object[]{cellContext, holder, noPlayVideoData}, this, quickRedirect, false, 2819, new Class[]{CellContext.class, NoPlayVideoHolder.class, NoPlayVideoCellFactory.FeedCellItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder, noPlayVideoData}, this, quickRedirect, false, 2819, new Class[]{CellContext.class, NoPlayVideoHolder.class, NoPlayVideoCellFactory.FeedCellItem.class}, void.class);
            return;
        }
        // The cell's data must be an ArticleModel; the cast throws otherwise.
        final ArticleModel articleModel = (ArticleModel) noPlayVideoData.getData();
        // Stored for reportRead, which runs at attach time and only receives the holder, not the
        // cell.
        holder.groupId = articleModel.getGroupId();
        holder.titleView.setText(articleModel.getTitle());
        holder.sourceView.setText(articleModel.getSource());
        // The colour is set in both branches because holders are reused: without it, a gray_99
        // title left from a read item would stay on an unread one.
        if (articleModel.isRead()) {
            holder.titleView.setTextColor(cellContext.getResources().getColor(R.color.gray_99));
        } else {
            holder.titleView.setTextColor(cellContext.getResources().getColor(R.color.gray_33));
        }
        // The duration is multiplied by 1000 before the int cast, so 95 becomes 95000 and 95.5
        // becomes 95500 when passed to formatDuration.
        holder.durationView.setText(DurationFormatter.formatDuration((int) (articleModel.getVideoDuration() * 1000)));
        // On the favorites screen the stat views swap roles: readView shows the favorite count and
        // favoriteView shows the relative time the user saved the item.
        if (cellContext.getActivity() instanceof FavoriteActivity) {
            // Counts of 10000 and above go through NumberFormatter.formatCount, with the suffix
            // appended in code; 9999 and below are formatted by the string resource.
            if (articleModel.getRepinCount() >= 10000) {
                holder.readView.setText(NumberFormatter.formatCount(articleModel.getRepinCount()) + "收藏");
            } else {
                holder.readView.setText(cellContext.getString(R.string.contentfeedui_article_favorite_count, articleModel.getRepinCount()));
            }
            holder.favoriteView.setText(TimeUtils.formatRelativeTime(cellContext, articleModel.getUserRepinTime()));
        } else {
            if (articleModel.getRepinCount() >= 10000) {
                holder.favoriteView.setText(NumberFormatter.formatCount(articleModel.getRepinCount()) + "收藏");
            } else {
                holder.favoriteView.setText(cellContext.getString(R.string.contentfeedui_article_favorite_count, articleModel.getRepinCount()));
            }
            // The same threshold applies to reads: 10000 uses formatCount plus the suffix, while
            // 9999 uses contentfeedui_article_read_count.
            if (articleModel.getReadCount() >= 10000) {
                holder.readView.setText(NumberFormatter.formatCount(articleModel.getReadCount()) + "浏览");
            } else {
                holder.readView.setText(cellContext.getString(R.string.contentfeedui_article_read_count, articleModel.getReadCount()));
            }
        }
        ViewGroup.LayoutParams layoutParams = holder.coverView.getLayoutParams();
        // The cover spans the screen width less 30dp. On a 1080px screen at density 3 that is 1080
        // - 90 = 990 wide.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(cellContext) - ScreenUtils.dpToPx(cellContext, 30));
        // 16:9 ratio: 990 * 9 / 16 = 556.875, which the cast truncates to 556.
        layoutParams.height = (int) (layoutParams.width * 9.0f / 16.0f);
        // setLayoutParams is called again so the size edited in place on the same params object is
        // actually applied.
        holder.coverView.setLayoutParams(layoutParams);

        // getVideoDetailInfo and its cover image must be non-null, because toImageInfo reads from
        // the model right away.
        ImageLoader.loadImage(holder.coverView, toImageInfo(articleModel.getVideoDetailInfo().getCoverImage()));

        // Each bind installs a new listener that replaces the one from any earlier bind of this
        // reused holder, so a tap always acts on the articleModel captured here.
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            // Redirect table for the anonymous listener, separate from the outer class's
            // quickRedirect.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2822, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2822, new Class[]{View.class}, void.class);
                    return;
                }
                // Stays empty when no tracker is available, and is then passed on as the category
                // name.
                String categoryName = "";
                ContentFeedTracker tracker = cellContext.getController(ContentFeedTracker.class);
                if (tracker != null) {
                    tracker.trackFlag(String.valueOf(articleModel.getGroupId()), String.valueOf(articleModel.getItemId()), articleModel.isHasVideo());
                    categoryName = tracker.getCategoryId();
                }

                // Either service may be null. Without a navigator nothing opens, but the item is
                // still marked read below.
                ContentFeedRepoService repoService = ServiceLocator.getInstance().getService(ContentFeedRepoService.class);
                FeedNavigator feedNavigator = ContentFeedService.getInstance().getService();
                if (feedNavigator != null) {
                    // The article body comes from the repo cache when the service exists and is
                    // null otherwise; it is passed to setContent either way.
                    String content = repoService != null ? repoService.getArticleContent(String.valueOf(articleModel.getGroupId())) : null;
                    //用于播放器的布局
                    int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                    // The player size comes from the system display width, not the cover size, so
                    // 1080 gives a height of 607 (from 607.5). The setters change the object
                    // returned by getVideoDetailInfo before it goes to openVideo.
                    VideoModel videoModel = articleModel.getVideoDetailInfo();
                    videoModel.setWidth(screenWidth);
                    videoModel.setHeight((int) (screenWidth * 9.0f / 16.0f));
                    videoModel.setTitle(articleModel.getTitle());
                    videoModel.setDuration(articleModel.getVideoDuration());

                    // Unlike the text cell, content is set unconditionally and no h5 extra or like
                    // and bury counts are added.
                    ArticleContent articleContent = new ArticleContent();
                    articleContent.setGroupId(articleModel.getGroupId());
                    articleContent.setItemId(articleModel.getItemId());
                    articleContent.setCategoryName(categoryName);
                    articleContent.setTitle(articleModel.getTitle());
                    articleContent.setSummary(articleModel.getSummary());
                    articleContent.setUser(articleModel.getUserInfo());
                    articleContent.setContent(content);
                    feedNavigator.openVideo(cellContext, articleContent, videoModel);

                }
                // Marking the model read makes later binds choose gray_99; the title is recoloured
                // now so the change shows without a rebind.
                articleModel.setRead(true);
                holder.titleView.setTextColor(cellContext.getResources().getColor(R.color.gray_99));
            }
        });
        // A preload is requested on every bind, whether or not the card is tapped, with the group
        // id, item id and getAggrType all passed as strings.
        ContentFeedRepoService repoService = ServiceLocator.getInstance().getService(ContentFeedRepoService.class);
        if (repoService != null) {
            repoService.preloadArticle(String.valueOf(articleModel.getGroupId()), String.valueOf(articleModel.getItemId()), String.valueOf(articleModel.getAggrType()), false);
        }
    }

    /**
     * Called when the cell attaches. It uses the group id stored on the holder by bindArticle.
     */
    public void reportRead(final CellContext cellContext, NoPlayVideoHolder holder) {
        // A registered redirect replaces the report entirely.
        if (PatchProxy.isSupport(new Object[]{cellContext, holder}, this, quickRedirect, false, 2820, new Class[]{CellContext.class, NoPlayVideoHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder}, this, quickRedirect, false, 2820, new Class[]{CellContext.class, NoPlayVideoHolder.class}, void.class);
            return;
        }
        // Nothing is reported when the context has no ContentFeedTracker controller.
        ContentFeedTracker tracker = cellContext.getController(ContentFeedTracker.class);
        if (tracker != null) {
            tracker.markRead(String.valueOf(holder.groupId));
        }
    }

    /**
     * Builds the ImageInfo that ImageLoader takes: the URL list is serialized to a JSON string
     * with Gson, and the remaining fields are copied from the model.
     */
    public ImageInfo toImageInfo(ImageModel imageModel) {
        if (PatchProxy.isSupport(new Object[]{imageModel}, this, quickRedirect, false, 2821, new Class[]{ImageModel.class}, ImageInfo.class)) {
            return (ImageInfo) PatchProxy.accessDispatch(new Object[]{imageModel}, this, quickRedirect, false, 2821, new Class[]{ImageModel.class}, ImageInfo.class);
        }
        // A new Gson instance is created on each call, so once per bind of a card.
        Gson gson = new Gson();
        String urlList = gson.toJson(imageModel.getUrlList());
        return new ImageInfo(imageModel.getTTUri(), urlList, imageModel.getWidth(), imageModel.getHeight());
    }

    /**
     * Holds view references looked up once at construction, plus the groupId that bindArticle
     * writes and reportRead reads.
     */
    public static class NoPlayVideoHolder extends BaseViewHolder2<NoPlayVideoCellFactory.FeedCellItem> {

        //title
        private TextView titleView;
        //来源
        private TextView sourceView;
        //阅读数
        private TextView readView;
        //收藏数
        private TextView favoriteView;
        //时长
        private TextView durationView;
        //图片
        private SimpleDraweeView coverView;

        /**
         * Tap target for opening the video, found by feedui_ll_root in the inflated layout.
         */
        private View rootView;

        /**
         * Stays 0 until the first bind.
         */
        private long groupId;

        public NoPlayVideoHolder(View root, int viewType) {
            super(root, viewType);
            titleView = root.findViewById(R.id.feedui_iv_cell_title);
            sourceView = root.findViewById(R.id.feedui_iv_cell_source);
            readView = root.findViewById(R.id.feedui_iv_cell_read);
            favoriteView = root.findViewById(R.id.feedui_iv_cell_favorite);
            durationView = root.findViewById(R.id.feedui_video_duration);
            coverView = root.findViewById(R.id.feedui_iv_cell_pic);
            rootView = root.findViewById(R.id.feedui_ll_root);
        }
    }
}
