/*
 * Shows the shop name from the ShopInfo at the row's position; it has no listener.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.huimai.pm.order.R;
import com.ss.android.huimai.pm.order.impl.preorder.PreOrderInfo;

public class ShopViewHolder extends BaseViewHolder2 {

    private TextView nameText;

    public ShopViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_order_shop, 0, null);
        bindViews();
    }

    private void bindViews() {
        nameText = itemView.findViewById(R.id.text_name);
    }

    @Override
    public void bind(PreOrderInfo info, int position) {
        // PreOrderInfo resolves the position to a shop entry.
        PreOrderInfo.ShopInfo shopInfo = info.getShopInfo(position);
        nameText.setText(shopInfo.shopName);
    }
}
