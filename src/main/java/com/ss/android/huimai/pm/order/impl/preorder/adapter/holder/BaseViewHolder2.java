/*
 * Base for the order row holders: it inflates the given layout into a new item view, keeps the
 * listener and a type flag, and supplies empty bind and attach hooks.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ss.android.huimai.pm.order.impl.preorder.PreOrderInfo;
import com.ss.android.huimai.pm.order.impl.preorder.adapter.OrderListener;

public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder  {
    protected OrderListener listener;
    protected int viewType;

    public BaseViewHolder2(ViewGroup parent, int layoutRes, int flags, OrderListener listener) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        viewType = flags;
        this.listener = listener;
    }

    public void bind(PreOrderInfo info, int position) {
    }

    public void onAttached() {
    }

    public void onDetached() {
    }
}
