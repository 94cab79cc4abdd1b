/*
 * Shows a fixed tip row, inflated from hmar_item_no_reply_tip, for an EmptyResult entry in the
 * reply list and reports taps on it to an EmptyStateListener. No data from the EmptyResult reaches
 * the view.
 */
package com.ss.android.huimai.pm.article.impl.reply.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsaria.android.uikit.recycler.BaseViewHolder2;
import com.evsaria.android.uikit.recycler.PositionCallback;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.model.EmptyResult;

import me.drakeet.multitype.ItemViewBinder;

public class EmptyStateViewBinder extends ItemViewBinder<EmptyResult, EmptyStateViewBinder.EmptyStateViewHolder> {

    /**
     * May be null; taps are then ignored.
     */
    private EmptyStateListener listener;

    public EmptyStateViewBinder(EmptyStateListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public EmptyStateViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The holder is an inner class and reads the binder's listener at tap time, so no listener
        // is handed to it here.
        return new EmptyStateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull EmptyStateViewHolder viewHolder, @NonNull EmptyResult packCommentModel) {
        viewHolder.bind(packCommentModel);
    }

    public class EmptyStateViewHolder extends BaseViewHolder2<EmptyResult> implements View.OnClickListener {

        public EmptyStateViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.hmar_item_no_reply_tip, parent, false));
            initViews();
        }

        private void initViews() {
            itemView.setOnClickListener(this);
        }

        /**
         * The tip has nothing to fill in, so the model is ignored.
         */
        public void bind(EmptyResult model) {

        }

        @Override
        public void onClick(View v) {
            // Only the row view is registered, so this always matches; the null check lets the
            // binder be built without a listener.
            if (itemView == v) {
                if (listener != null) {
                    listener.onNoReplyClick(v.getContext());
                }
            }
        }
    }

    public interface EmptyStateListener extends PositionCallback {
        /**
         * Receives the tapped view's context.
         */
        void onNoReplyClick(Context context);
    }
}
