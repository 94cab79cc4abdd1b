/*
 * Adapts a BannerGroups model to a RecyclerView, one row per banner group. Rows are created by
 * ProductViewFactory according to the group's type and bound by handing the holder the whole
 * groups object plus the position. Until setGroups is called there are no rows. The row count
 * comes from BannerGroups.getCount, which rebuilds the group data each time it is called.
 */
package com.ss.android.huimai.pm.campaign.impl.patch.banner;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.impl.patch.product.ProductViewFactory;
import com.ss.android.huimai.pm.campaign.impl.patch.product.ProductViewHolder;

public class BannerAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect quickRedirect;
    private BannerGroups groups;
    private BannerActionListener listener;
    /**
     * Passed through unchanged to ProductViewFactory.create for every holder.
     */
    private int bannerType;

    public BannerAdapter(int bannerType, BannerActionListener listener) {
        this.bannerType = bannerType;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, 2284, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, 2284, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Types are 1 to 4 by group size, as recorded during the last getCount. RecyclerView asks
        // only for positions below getItemCount, which is 0 while groups is null, so the null
        // field is not reached then.
        return this.groups.getItemType(position);
    }

    @NonNull
    public ProductViewHolder createProductHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, quickRedirect, false, 2285, new Class[]{ViewGroup.class, Integer.TYPE}, ProductViewHolder.class)) {
            return (ProductViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, quickRedirect, false, 2285, new Class[]{ViewGroup.class, Integer.TYPE}, ProductViewHolder.class);
        }
        return ProductViewFactory.create(viewType, parent, this.bannerType, this.listener);
    }

    public void bindProductHolder(@NonNull ProductViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, quickRedirect, false, 2286, new Class[]{ProductViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, quickRedirect, false, 2286, new Class[]{ProductViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The holder looks up its own banners in groups by position.
        holder.bindData(this.groups, position);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2287, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2287, new Class[0], Integer.TYPE)).intValue();
        } else if (this.groups == null) {
            return 0;
        } else {
            return this.groups.getCount();
        }
    }

    /**
     * Does not notify observers, so a notify call must follow for the RecyclerView to pick up the
     * new groups.
     */
    public void setGroups(BannerGroups groups) {
        this.groups = groups;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createProductHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder returns only what ProductViewFactory.create
        // gives as a ProductViewHolder.
        bindProductHolder((ProductViewHolder) viewHolder, position);
    }
}
