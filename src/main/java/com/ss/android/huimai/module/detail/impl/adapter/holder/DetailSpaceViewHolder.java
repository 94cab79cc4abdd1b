/*
 * Spacer row that inflates item_detail_space with zero width and no DetailView, adding nothing
 * beyond the base holder.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.ViewGroup;

import com.ss.android.huimai.module.detail.R;

public class DetailSpaceViewHolder extends BaseViewHolder2 {

    public DetailSpaceViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_detail_space, 0, null);
    }
}
