/*
 * Inflates a static spacing layout with no data binding and no listener.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter.holder;

import android.view.ViewGroup;

import com.ss.android.huimai.pm.order.R;

public class SpaceViewHolder extends BaseViewHolder2 {

    public SpaceViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_order_space, 0, null);
    }

}
