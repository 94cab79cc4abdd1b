/*
 * Shows a static row that only inflates its layout and keeps the base class's empty bind.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.ViewGroup;

import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;

public class CommentNullViewHolder extends BaseViewHolder2 {
    public CommentNullViewHolder(ViewGroup parent, DetailView eventListener) {
        super(parent, R.layout.item_detail_comment_null, 0, eventListener);
    }
}
