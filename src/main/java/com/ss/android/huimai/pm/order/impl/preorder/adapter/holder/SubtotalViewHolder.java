/*
 * Shows the item count text and the total price text from the OrderSummary at the row's position.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.huimai.pm.order.R;
import com.ss.android.huimai.pm.order.impl.preorder.PreOrderInfo;

public class SubtotalViewHolder extends BaseViewHolder2 {

    private TextView priceText;
    private TextView countText;

    public SubtotalViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_order_subtotal, 0, null);
        bindViews();
    }

    private void bindViews() {
        priceText = itemView.findViewById(R.id.text_price);
        countText = itemView.findViewById(R.id.text_num);
    }

    @Override
    public void bind(PreOrderInfo info, int position) {
        // The summary is looked up by position, so PreOrderInfo decides which summary each
        // subtotal row shows.
        PreOrderInfo.OrderSummary summary = info.getSummary(position);
        countText.setText(summary.summaryCountText);
        priceText.setText(summary.summaryPriceText);
    }
}
