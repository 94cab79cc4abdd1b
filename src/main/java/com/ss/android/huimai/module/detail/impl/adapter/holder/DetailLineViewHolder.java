/*
 * Plain divider row that inflates item_detail_line with zero width and no DetailView, adding
 * nothing beyond the base holder.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.ViewGroup;

import com.ss.android.huimai.module.detail.R;

public class DetailLineViewHolder extends BaseViewHolder2 {

    public DetailLineViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_detail_line, 0, null);
    }
}
