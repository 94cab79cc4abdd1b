/*
 * Logistics row that shows the builder's presell text in one TextView, replacing it on every bind.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;

public class DetailLogisticsViewHolder extends BaseViewHolder2 {

    private TextView logisticsView;

    public DetailLogisticsViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_detail_logistics, 0, null);

        initViews();
    }

    private void initViews() {
        logisticsView = itemView.findViewById(R.id.tv_logistics);
    }

    @Override
    public void bind(DetailItemBuilder itemBuilder, int position) {
        // Set unconditionally, so a null from getPresellText clears the text left by an earlier
        // bind.
        String text = itemBuilder.getPresellText();
        logisticsView.setText(text);
    }
}
