/*
 * Service row that hands the builder's list of service names to a DetailServerView on each bind
 * and forwards taps on the whole row to eventListener.onServiceClick().
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;
import com.ss.android.huimai.module.detail.impl.view.DetailServerView;

import java.util.List;

public class DetailServerViewHolder extends BaseViewHolder2 {

    private DetailServerView serverView;

    public DetailServerViewHolder(ViewGroup parent, DetailView detailView) {
        super(parent, R.layout.item_detail_server, 0, detailView);

        initViews();
    }

    private void initViews() {
        serverView = itemView.findViewById(R.id.serviceView);

        // Registered once at construction because the click carries no per-item data; the listener
        // field is checked at click time.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onServiceClick();
            }
        });
    }

    @Override
    public void bind(DetailItemBuilder itemBuilder, int position) {

        // The list is passed through as is; how an empty or null list is shown is left to
        // DetailServerView.
        List<String> serviceNames = itemBuilder.getServiceNames();
        serverView.setTexts(serviceNames);
    }
}
