/*
 * Feeds a grid of tappable tool icons from a list of KingKong entries: each cell shows the entry's
 * category name under an image, and tapping the image records the click and may open the entry's
 * link. setItems replaces the backing list and redraws. RecyclerView then calls onCreateViewHolder
 * and onBindViewHolder, which forward to createHolder and bindHolder. When a skin is loaded,
 * bindHolder takes the icon file and title color from the skin ahead of the server data.
 * getItemCount, setItems, createHolder, bindHolder and the click handler first offer their call to
 * PatchProxy and, if it accepts, return its result without running their own body.
 */
package com.ss.android.huimai.pm.campaign.impl.kingkong.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.campaign.actions.CampaignActions;
import com.ss.android.huimai.pm.campaign.CampaignServiceImpl;
import com.ss.android.huimai.pm.campaign.CampaignTracker;
import com.ss.android.huimai.pm.campaign.R;
import com.ss.android.huimai.pm.campaign.impl.kingkong.bean.KingKong;
import com.evsaria.android.shell.skin.SkinAssets;
import com.evsaria.android.shell.skin.SkinManager;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.util.ImageInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolAdapter extends RecyclerView.Adapter {

    /**
     * Static hook that every PatchProxy guard in this class passes in, together with a number for
     * each method.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Adapter-owned list that setItems copies into, so later changes to the caller's list do not
     * reach the grid until setItems is called again.
     */
    private List<KingKong> items = new ArrayList<>();
    /**
     * Used to inflate cells and passed to openUrl when an icon is tapped.
     */
    private Context context;

    public ToolAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2152, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2152, new Class[0], Integer.TYPE)).intValue();
        }
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is passed on, but createHolder inflates the same layout for every type.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only creates ToolViewHolder cells.
        bindHolder((ToolViewHolder) holder, position);
    }

    public void setItems(List<KingKong> newItems) {
        if (PatchProxy.isSupport(new Object[]{newItems}, this, patchRedirect, false, 2153, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newItems}, this, patchRedirect, false, 2153, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // A null or empty list is ignored and the grid keeps the entries it already had; after a
        // list of three and then an empty list, getItemCount still returns 3.
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        // No per-item difference is computed, so notifyDataSetChanged rebinds every cell.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @NonNull
    public ToolViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 2150, new Class[]{ViewGroup.class, Integer.TYPE}, ToolViewHolder.class)) {
            return (ToolViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 2150, new Class[]{ViewGroup.class, Integer.TYPE}, ToolViewHolder.class);
        }
        // attachToRoot is false because RecyclerView attaches the cell itself, while parent still
        // lets the layout's params be resolved against it.
        return new ToolViewHolder(LayoutInflater.from(context).inflate(R.layout.kingkong_toollist_item, parent, false));
    }

    public void bindHolder(@NonNull ToolViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 2151, new Class[]{ToolViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 2151, new Class[]{ToolViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Declared final so the listener keeps the entry bound now; a recycled holder gets a new
        // listener on its next bind.
        final KingKong kingKong = items.get(position);
        holder.title.setText(kingKong.getCategoryName());
        holder.image.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2154, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 2154, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The click is recorded before the link check, so it is tracked even when
                // fetchListener returns null or the link type matches neither case.
                CampaignTracker.trackTagIconClick(kingKong.getCategoryId());
                CampaignActions campaignActions = CampaignServiceImpl.getInstance().fetchListener();
                // linkType 2 calls openUrl with the category name and URL, and 1 calls openUrl
                // with the URL. Any other type only records the click.
                if (kingKong.getLinkType() == 2) {
                    if (campaignActions != null) {
                        campaignActions.openUrl(context, kingKong.getCategoryName(), kingKong.getLinkUrl());
                    }
                } else if (kingKong.getLinkType() == 1) {
                    if (campaignActions != null) {
                        campaignActions.openUrl(context, kingKong.getLinkUrl());
                    }
                }
            }
        });

        try {
            // Skin resources take precedence over the server icon and the default text color.
            if (SkinManager.skinLoaded && !TextUtils.isEmpty(SkinManager.getKingslotPath(kingKong.getCategoryId()))) {
                // The skin path is wrapped as a file-scheme Uri so the image view loads the local
                // file.
                holder.image.setImageURI(new Uri.Builder().scheme("file").path(SkinManager.getKingslotPath(kingKong.getCategoryId())).build());
            } else if (kingKong.getIcon() != null) {
                // When there is no skin icon and getIcon() is null, neither branch runs and the
                // image is left as it was.
                ImageLoader.loadImageAutoPlay(holder.image, ImageInfoUtils.toImageInfo(kingKong.getIcon()), true);
            }

            // Color.parseColor throws on a malformed skin string, and the catch below then ends
            // the bind with the title color unchanged.
            if (SkinManager.skinLoaded && !TextUtils.isEmpty(SkinAssets.colorCache.get(2))) {
                holder.title.setTextColor(Color.parseColor(SkinAssets.colorCache.get(2)));
            } else {
                // Fallback used whenever no skin is loaded or the skin has no color at this key.
                holder.title.setTextColor(Color.parseColor("#FF666666"));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Looks up the two child views once per inflated cell, so bindHolder does not search the
     * layout on every bind.
     */
    class ToolViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView title;

        public ToolViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.kingkong_toollist_sd);
            title = itemView.findViewById(R.id.kingkong_toollist_tv);
        }
    }

}
