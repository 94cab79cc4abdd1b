/*
 * Common base for the detail holders. It inflates the given layout into a new item view and keeps
 * the width and event listener for subclasses. Its attach, detach and bind hooks do nothing until
 * a subclass overrides them.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;

public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {
    protected DetailView eventListener;
    protected int width;

    public BaseViewHolder2(ViewGroup parent, int layoutId, int width, DetailView eventListener) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView adds the
        // view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        this.width = width;
        this.eventListener = eventListener;
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void bind(DetailItemBuilder builder, int position) {
    }
}
