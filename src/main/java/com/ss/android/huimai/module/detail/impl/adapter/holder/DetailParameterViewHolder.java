/*
 * Tappable row whose constructor wires a click listener that forwards to
 * eventListener.onParamsClick(); it adds no binding.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;

public class DetailParameterViewHolder extends BaseViewHolder2 {

    public DetailParameterViewHolder(ViewGroup parent, DetailView detailView) {
        super(parent, R.layout.item_detail_parameter, 0, detailView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read on each click, so a click made while it is unset is
                // simply ignored.
                if (eventListener != null)
                    eventListener.onParamsClick();
            }
        });
    }
}
