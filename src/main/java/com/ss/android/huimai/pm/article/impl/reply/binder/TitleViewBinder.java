/*
 * Shows a fixed section header row, inflated from hmar_item_section_all_reply, for a
 * PlaceholderModel entry in the reply list. The model carries nothing into the view and the row
 * has no click handling.
 */
package com.ss.android.huimai.pm.article.impl.reply.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evsaria.android.uikit.recycler.BaseViewHolder2;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.model.PlaceholderModel;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Needs no listener, so it is built with no arguments.
 */
public class TitleViewBinder extends ItemViewBinder<PlaceholderModel, TitleViewBinder.TitleViewHolder> {

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TitleViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder viewHolder, @NonNull PlaceholderModel packCommentModel) {
        viewHolder.bind(packCommentModel);
    }

    public class TitleViewHolder extends BaseViewHolder2<PlaceholderModel> {
        public TitleViewHolder(ViewGroup parent) {
            // attachToRoot false leaves attaching the row to the RecyclerView.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.hmar_item_section_all_reply, parent, false));
            initViews();
        }

        private void initViews() {
        }

        /**
         * Ignores the model; the header comes entirely from the layout.
         */
        public void bind(PlaceholderModel model) {

        }
    }
}
