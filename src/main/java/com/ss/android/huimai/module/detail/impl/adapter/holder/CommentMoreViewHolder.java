/*
 * Shows a row that binds no data. Tapping it sends the same onCommentClick event as tapping a
 * comment content row, and nothing is sent when the listener is null.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;

public class CommentMoreViewHolder extends BaseViewHolder2 {
    public CommentMoreViewHolder(ViewGroup parent, DetailView eventListener) {
        // Width 0 and no bind override: only the layout and the tap handler matter.
        super(parent, R.layout.item_detail_comment_more, 0, eventListener);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 150, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 150, new Class[]{View.class}, Void.TYPE);
                } else if (CommentMoreViewHolder.this.eventListener != null) {
                    CommentMoreViewHolder.this.eventListener.onCommentClick();
                }
            }
        });
    }
}
