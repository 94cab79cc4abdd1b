/*
 * Shows the delivery address row. When the address has an id, it fills the full layout with
 * receiver name, phone and address text; otherwise it shows the empty layout. Tapping the row in
 * either state reports onAddressClick to the listener.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.huimai.pm.order.R;
import com.ss.android.huimai.pm.order.impl.preorder.PreOrderInfo;
import com.ss.android.huimai.pm.order.impl.preorder.adapter.OrderListener;

public class AddressViewHolder extends BaseViewHolder2 {

    private LinearLayout emptyLayout;
    private LinearLayout fullLayout;
    private TextView nameText;
    private TextView phoneText;
    private TextView detailText;

    public AddressViewHolder(ViewGroup parent, OrderListener listener) {
        // The listener is kept by the base class for the click handler below.
        super(parent, R.layout.item_order_address, 0, listener);
        bindViews();
    }

    private void bindViews() {
        emptyLayout = itemView.findViewById(R.id.layout_empty);
        fullLayout = itemView.findViewById(R.id.layout_full);
        nameText = itemView.findViewById(R.id.text_name);
        phoneText = itemView.findViewById(R.id.text_phone);
        detailText = itemView.findViewById(R.id.text_detail);
    }

    @Override
    public void bind(PreOrderInfo info, int position) {
        PreOrderInfo.AddressInfo addressInfo = info.getAddress();
        // An empty or null addressId selects the empty layout, and the name, phone and detail
        // views are not updated in that case.
        if (!TextUtils.isEmpty(addressInfo.addressId)) {
            emptyLayout.setVisibility(View.GONE);
            fullLayout.setVisibility(View.VISIBLE);
            nameText.setText(addressInfo.receiverName);
            phoneText.setText(addressInfo.phone);
            detailText.setText(addressInfo.addressText);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            fullLayout.setVisibility(View.GONE);
        }
        // Set on every bind whatever the state, so an empty address is also clickable; the null
        // check covers a holder built without a listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddressClick();
                }
            }
        });
    }
}
