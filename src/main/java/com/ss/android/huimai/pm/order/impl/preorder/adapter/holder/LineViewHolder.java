/*
 * Inflates a static line layout; it binds no data and keeps no listener.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter.holder;

import android.view.ViewGroup;

import com.ss.android.huimai.pm.order.R;

public class LineViewHolder extends BaseViewHolder2 {

    public LineViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_order_line, 0, null);
    }

}
