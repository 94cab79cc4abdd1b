/*
 * Picks the product row holder matching how many products a row shows.
 */
package com.ss.android.huimai.pm.campaign.impl.patch.product;

import android.view.ViewGroup;

import com.ss.android.huimai.pm.campaign.impl.patch.banner.BannerActionListener;

public class ProductViewFactory {
    // type is the number of products shown in one row
    public static ProductViewHolder create(int type, ViewGroup parent, int viewType, BannerActionListener listener) {
        // Types 1 to 4 map to the one- to four-slot holders; any other value returns null, which
        // callers must handle before binding.
        if (type == 1) {
            return new OneProductViewHolder(parent, viewType, listener);
        } else if (type == 2) {
            return new TwoProductViewHolder(parent, viewType, listener);
        } else if (type == 3) {
            return new ThreeProductViewHolder(parent, viewType, listener);
        } else if (type == 4) {
            return new FourProductViewHolder(parent, viewType, listener);
        } else {
            return null;
        }
    }
}
