package com.evsaria.android.uikit.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder typed by the item it shows. Subclasses that bind an item override bind.
 */
public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }

    public void bind(T data) {
    }
}
