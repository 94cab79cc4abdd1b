/*
 * Base holder that inflates a product row layout and keeps the width value and action listener for
 * its subclasses.
 */
package com.ss.android.huimai.pm.campaign.impl.patch.product;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ss.android.huimai.pm.campaign.impl.patch.banner.BannerActionListener;
import com.ss.android.huimai.pm.campaign.impl.patch.banner.BannerGroups;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    protected int viewType;
    protected BannerActionListener listener;

    public ProductViewHolder(ViewGroup parent, int layoutId, int viewType, BannerActionListener listener) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        this.viewType = viewType;
        this.listener = listener;
    }


    /**
     * Default binding does nothing; each subclass overrides it.
     */
    public void bindData(BannerGroups data, int position) {
    }
}
