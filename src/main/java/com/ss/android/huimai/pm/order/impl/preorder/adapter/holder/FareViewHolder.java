/*
 * Shows the freight price text for the freight entry at the row's position, with no listener or
 * click handling.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.huimai.pm.order.R;
import com.ss.android.huimai.pm.order.impl.preorder.PreOrderInfo;

public class FareViewHolder extends BaseViewHolder2 {

    private TextView priceText;

    public FareViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_order_fare, 0, null);
        bindViews();
    }

    private void bindViews() {
        priceText = itemView.findViewById(R.id.text_price);
    }

    @Override
    public void bind(PreOrderInfo info, int position) {
        // The lookup goes by adapter position, so PreOrderInfo must map that position to a freight
        // entry.
        PreOrderInfo.Freight freight = info.getFreight(position);
        priceText.setText(freight.freightText);
    }
}
