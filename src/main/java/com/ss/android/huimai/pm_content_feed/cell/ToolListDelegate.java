/*
 * Renders one tool-list cell in a content feed, showing a category name and icon and making the
 * icon open the tool's link. The container creates the holder through createViewHolder, which
 * inflates the layout and caches the two views. Either bind overload then hands the holder and
 * cell to bindItem, which fills the views from the cell's ToolModel and installs a click listener.
 * On click, the URL opens through the feed navigator service, and the tracker is told to remove
 * the category's entry. Attach and detach pass through to empty hooks.
 */
package com.ss.android.huimai.pm_content_feed.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feed.service.FeedNavigator;
import com.ss.android.huimai.pi_content_feed.tracking.ContentFeedTracker;
import com.ss.android.huimai.pi_content_feedrepo.FeedRepoConstants;
import com.ss.android.huimai.pi_content_feedrepo.model.ToolModel;
import com.ss.android.huimai.pm_content_feed.ContentFeedService;
import com.ss.android.huimai.pm_content_feed.R;
import com.ss.android.huimai.pm_content_feed.factory.ContentFeedItemFactory;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;

/**
 * 工具列表条目：展示分类图标和名称，点击图标打开对应链接
 */
public class ToolListDelegate extends ContentFeedBinder {
    /**
     * Shared patch hook read by the PatchProxy checks in createHolder and bindItem; the anonymous
     * click listener declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void bind(CellContext cellContext, BaseViewHolder2 viewHolder, Cell cell) {
        // Both bind overloads funnel into bindItem; the casts throw ClassCastException if the
        // holder did not come from createHolder or the cell is not a ContentFeedItem.
        bindItem(cellContext, (ToolViewHolder) viewHolder, (ContentFeedItemFactory.ContentFeedItem) cell);
    }

    @Override
    public void bind(CellContext cellContext, ViewHolder viewHolder, Cell cell) {
        bindItem(cellContext, (ToolViewHolder) viewHolder, (ContentFeedItemFactory.ContentFeedItem) cell);
    }

    @Override
    public ViewHolder createViewHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        return createHolder(cellContext, inflater, parent);
    }

    @Override
    public void detach(CellContext cellContext, ViewHolder holder) {
        onDetach(cellContext, (ToolViewHolder) holder);
    }

    @Override
    public void attach(CellContext cellContext, ViewHolder holder) {
        onAttach(cellContext, (ToolViewHolder) holder);
    }

    @Override
    public int getViewType() {
        // This type is passed into every holder this delegate creates.
        return FeedRepoConstants.CellType.TOOL_LIST;
    }

    public static class ToolViewHolder extends BaseViewHolder2<ContentFeedItemFactory.ContentFeedItem> {
        private SimpleDraweeView icon;
        private TextView nameView;

        /**
         * Both views are looked up once per holder, so rebinding a recycled holder reuses them
         * instead of searching the tree again.
         */
        public ToolViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            icon = itemView.findViewById(R.id.feedui_toollist_sd);
            nameView = itemView.findViewById(R.id.feedui_toollist_tv);
        }
    }

    public int getLayoutId() {
        return R.layout.tool_list_item;
    }

    public void bindItem(CellContext cellContext, ToolViewHolder holder, ContentFeedItemFactory.ContentFeedItem item) {
        // If PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the default binding below is skipped.
        if (PatchProxy.isSupport(new Object[]{cellContext, holder, item}, this, changeQuickRedirect, false, 2828, new Class[]{CellContext.class, ToolViewHolder.class, ContentFeedItemFactory.ContentFeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder, item}, this, changeQuickRedirect, false, 2828, new Class[]{CellContext.class, ToolViewHolder.class, ContentFeedItemFactory.ContentFeedItem.class}, Void.TYPE);
            return;
        }

        // The cell's model must be a ToolModel, or this cast throws.
        final ToolModel toolModel = (ToolModel) item.getModel();
        holder.nameView.setText(toolModel.getCategoryName());
        holder.icon.setImageURI(toolModel.getIcon());
        // A new listener is set on every bind, so a recycled holder always captures the model it
        // currently shows rather than an earlier one.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2829, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2829, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Navigation is skipped when no navigator service is registered, but the tracker
                // step below still runs.
                FeedNavigator service = ContentFeedService.getInstance().getService();
                if (null != service) {
                    service.openUrl(cellContext,toolModel.getCategoryName(), toolModel.getLinkUrl());
                }
                // The tracker is optional in the cell context; when present, it is given the
                // category id rather than the name or link.
                ContentFeedTracker tracker = cellContext.getController(ContentFeedTracker.class);
                if (tracker != null) {
                    tracker.removeCell(toolModel.getCategoryId());
                }
            }
        });
    }

    public ToolViewHolder createHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{cellContext, inflater, parent}, this, changeQuickRedirect, false, 2827, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, ToolViewHolder.class)) {
            return (ToolViewHolder) PatchProxy.accessDispatch(new Object[]{cellContext, inflater, parent}, this, changeQuickRedirect, false, 2827, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, ToolViewHolder.class);
        } else {
            // With attachToRoot false, the parent only supplies layout parameters, and the
            // container adds the view itself later.
            ViewGroup root = (ViewGroup) inflater.inflate(getLayoutId(), parent, false);
            return new ToolViewHolder(root, getViewType());
        }
    }

    /**
     * Attach and detach are intentionally empty; subclasses can override them to react when the
     * holder enters or leaves the screen.
     */
    public void onAttach(CellContext cellContext, ToolViewHolder holder) {

    }

    public void onDetach(CellContext cellContext, ToolViewHolder holder) {

    }
}
