/*
 * Renders a text-only feed item with title, source and counts, and opens the article through a
 * FeedNavigator when tapped. The container inflates the layout through createViewHolder into a
 * TextContentHolder, binds it through bindCell and bindArticle, and calls attachCell, which runs
 * reportDwell. bindArticle records the group id, item id and current time on the holder.
 * reportDwell then sends the tracker the milliseconds elapsed since that bind, so the report
 * relies on the bind coming first. createHolder, bindArticle, reportDwell and the click handler
 * first offer each call to PatchProxy and skip their own body when it dispatches.
 */
package com.ss.android.huimai.pm_content_feed.cell;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ss.android.huimai.pm_content_feed.factory.TextCellFactory;
import com.ss.android.huimai.pm_content_feed.activity.FavoriteActivity;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.article.impl.ArticleContent;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.utils.TimeUtils;
import com.evsaria.android.utils.format.NumberFormatter;

/**
 * 纯文字cell
 */
public class TextContentCell extends ContentFeedBinder {

    /**
     * Static table passed to each PatchProxy.isSupport call in this class.
     */
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public int getViewType() {
        // Holders built by createHolder carry TEXT as their view type.
        return FeedRepoConstants.ViewType.TEXT;
    }

    public int getLayoutId() {
        // The layout must contain every id looked up in the TextContentHolder constructor, or
        // those fields are null and bindArticle throws on them.
        return R.layout.contentfeedui_cell_text_content_part;
    }

    /**
     * The casts throw unless the holder came from createHolder and the cell is a
     * TextCellFactory.FeedCellItem.
     */
    @Override
    public void bindCell(final CellContext cellContext, BaseViewHolder2 viewHolder, Cell cell) {
        bindArticle(cellContext, (TextContentHolder) viewHolder, (TextCellFactory.FeedCellItem) cell);
    }

    @Override
    public void bindCell(final CellContext cellContext, ViewHolder viewHolder, Cell cell) {
        bindArticle(cellContext, (TextContentHolder) viewHolder, (TextCellFactory.FeedCellItem) cell);
    }

    @Override
    public ViewHolder createViewHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        return createHolder(cellContext, inflater, parent);
    }

    @Override
    public void onRecycled(CellContext cellContext, ViewHolder viewHolder) {
        recycleHolder(cellContext, (TextContentHolder) viewHolder);
    }

    /**
     * reportDwell reads values written by bindArticle; on a holder never bound, the ids are null
     * and lastBindTime is 0.
     */
    @Override
    public void attachCell(CellContext cellContext, ViewHolder viewHolder) {
        reportDwell(cellContext, (TextContentHolder) viewHolder);
    }

    public TextContentHolder createHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        // A redirect returns its own holder and skips inflation.
        if (PatchProxy.isSupport(new Object[]{cellContext, inflater, parent}, this, quickRedirect, false, 2823, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, TextContentHolder.class)) {
            return (TextContentHolder) PatchProxy.accessDispatch(new Object[]{cellContext, inflater, parent}, this, quickRedirect, false, 2823, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, TextContentHolder.class);
        }
        // Not added to parent here; unlike the video cell, the root is not cast, so any view type
        // works.
        View root = inflater.inflate(getLayoutId(), parent, false);
        return new TextContentHolder(root, getViewType());
    }

    public void recycleHolder(CellContext cellContext, TextContentHolder holder) {

    }

    public void bindArticle(final CellContext cellContext, TextContentHolder holder, TextCellFactory.FeedCellItem articleData) {
        // A registered redirect replaces the whole bind.
        if (PatchProxy.isSupport(new Object[]{cellContext, holder, articleData}, this, quickRedirect, false, 2824, new Class[]{CellContext.class, TextContentHolder.class, TextCellFactory.FeedCellItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder, articleData}, this, quickRedirect, false, 2824, new Class[]{CellContext.class, TextContentHolder.class, TextCellFactory.FeedCellItem.class}, void.class);
            return;
        }
        final ArticleModel articleModel = (ArticleModel) articleData.getData();
        // The ids are kept as strings so reportDwell can send them without the model.
        holder.groupIdText = String.valueOf(articleModel.getGroupId());
        holder.itemIdText = String.valueOf(articleModel.getItemId());
        // Wall-clock millis: a bind at 1000000 followed by an attach at 1000450 makes reportDwell
        // send 450.
        holder.lastBindTime = System.currentTimeMillis();
        holder.titleView.setText(articleModel.getTitle());
        holder.sourceView.setText(articleModel.getSource());
        // Both branches set a colour, because a reused holder would otherwise keep the previous
        // item's title colour.
        if (articleModel.isRead()) {
            holder.titleView.setTextColor(cellContext.getResources().getColor(R.color.gray_99));
        } else {
            holder.titleView.setTextColor(cellContext.getResources().getColor(R.color.gray_33));
        }
        // On the favorites screen readView shows the favorite count and favoriteView the relative
        // save time.
        if (cellContext.getActivity() instanceof FavoriteActivity) {
            // 10000 and above use formatCount plus the suffix; 9999 uses the string resource.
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
            // The same 10000 threshold applies to the read count.
            if (articleModel.getReadCount() >= 10000) {
                holder.readView.setText(NumberFormatter.formatCount(articleModel.getReadCount()) + "浏览");
            } else {
                holder.readView.setText(cellContext.getString(R.string.contentfeedui_article_read_count, articleModel.getReadCount()));
            }
        }
        // Each bind replaces the previous listener, so a tap acts on this bind's articleModel.
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2826, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2826, new Class[]{View.class}, void.class);
                    return;
                }
                // Stays empty when no tracker exists.
                String categoryName = "";
                ContentFeedTracker tracker = cellContext.getController(ContentFeedTracker.class);
                if (tracker != null) {
                    categoryName = tracker.getCategoryId();
                    tracker.trackFlag(String.valueOf(articleModel.getGroupId()), String.valueOf(articleModel.getItemId()), articleModel.isHasVideo());
                }
                // Without a navigator nothing opens, but the item is still marked read below.
                FeedNavigator feedNavigator = ContentFeedService.getInstance().getService();
                ContentFeedRepoService repoService = ServiceLocator.getInstance().getService(ContentFeedRepoService.class);
                if (feedNavigator != null) {
                    // Null when the repo service is missing.
                    String content = repoService != null ? repoService.getArticleContent(String.valueOf(articleModel.getGroupId())) : null;
                    ArticleContent articleContent = new ArticleContent();
                    articleContent.setGroupId(articleModel.getGroupId());
                    articleContent.setItemId(articleModel.getItemId());
                    articleContent.setCategoryName(categoryName);
                    articleContent.setTitle(articleModel.getTitle());
                    articleContent.setSummary(articleModel.getSummary());
                    articleContent.setUser(articleModel.getUserInfo());
                    // content can only be non-empty when repoService was found, so repoService is
                    // non-null inside this branch. With no cached body, the article opens with
                    // just the ids, category, title, summary and user.
                    if (!TextUtils.isEmpty(content)) {
                        articleContent.setContent(content);
                        articleContent.setH5Extra(repoService.getH5Extra(String.valueOf(articleModel.getGroupId())));
                        articleContent.setLikeCount(articleModel.getDiggCount());
                        articleContent.setBuryCount(articleModel.getBuryCount());
                    }
                    feedNavigator.openArticle(cellContext, articleContent);
                }
                // Later binds see isRead and use gray_99; the recolour here shows the change at
                // once.
                articleModel.setRead(true);
                holder.titleView.setTextColor(cellContext.getResources().getColor(R.color.gray_99));
            }
        });
        // A preload is requested on every bind, whether or not the card is tapped.
        ContentFeedRepoService repoService = ServiceLocator.getInstance().getService(ContentFeedRepoService.class);
        if (repoService != null) {
            repoService.preloadArticle(String.valueOf(articleModel.getGroupId()), String.valueOf(articleModel.getItemId()), String.valueOf(articleModel.getAggrType()), false);
        }
    }

    /**
     * Called when the cell attaches. It reports with the ids and bind time saved on the holder by
     * bindArticle.
     */
    public void reportDwell(CellContext cellContext, TextContentHolder holder) {
        // A registered redirect replaces the report.
        if (PatchProxy.isSupport(new Object[]{cellContext, holder}, this, quickRedirect, false, 2825, new Class[]{CellContext.class, TextContentHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder}, this, quickRedirect, false, 2825, new Class[]{CellContext.class, TextContentHolder.class}, void.class);
            return;
        }
        // Nothing is sent without a ContentFeedTracker controller.
        ContentFeedTracker tracker = cellContext.getController(ContentFeedTracker.class);
        if (tracker != null) {
            // The elapsed time runs from the last bindArticle call to this attach, not to a
            // detach.
            tracker.trackDuration(holder.groupIdText, holder.itemIdText, System.currentTimeMillis() - holder.lastBindTime);
        }
    }

    public static class TextContentHolder extends BaseViewHolder2<TextCellFactory.FeedCellItem> {

        private View rootView;
        /**
         * Null until the first bind.
         */
        private String groupIdText;
        private String itemIdText;
        /**
         * 0 until the first bind.
         */
        private long lastBindTime;
        //title
        private TextView titleView;
        //来源
        private TextView sourceView;
        //阅读数
        private TextView readView;
        //收藏数
        private TextView favoriteView;

        /**
         * Private, but createHolder in the enclosing class can still call it.
         */
        private TextContentHolder(View parent, int viewType) {
            super(parent, viewType);

            // findViewById returns null for an id missing from the layout, and bindArticle would
            // then throw on that field.
            rootView = parent.findViewById(R.id.feedui_ll_root);
            titleView = parent.findViewById(R.id.feedui_iv_cell_title);
            sourceView = parent.findViewById(R.id.feedui_iv_cell_source);
            readView = parent.findViewById(R.id.feedui_iv_cell_read);
            favoriteView = parent.findViewById(R.id.feedui_iv_cell_favorite);
        }
    }
}
