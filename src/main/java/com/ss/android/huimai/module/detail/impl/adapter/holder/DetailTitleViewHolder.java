/*
 * Static row that inflates item_detail_title with zero width and no DetailView, adding nothing
 * beyond the base holder.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.ViewGroup;

import com.ss.android.huimai.module.detail.R;

public class DetailTitleViewHolder extends BaseViewHolder2 {

    public DetailTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_detail_title, 0, null);
    }
}
