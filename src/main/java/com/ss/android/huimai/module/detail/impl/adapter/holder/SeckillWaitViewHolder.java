/*
 * Fills a countdown row: the price from the builder's ActivityInfo on bind, and hour, minute and
 * second texts from DetailModel each time onModelChanged is called. It registers itself as the
 * DetailCallback's model callback on bind and on attach, and unregisters on detach.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailCallback;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;
import com.ss.android.huimai.module.detail.impl.adapter.ModelCallback;
import com.ss.android.huimai.module.detail.model.DetailModel;
import com.evsaria.android.uikit.view.PriceView;

public class SeckillWaitViewHolder extends BaseViewHolder2 implements ModelCallback {

    private PriceView priceView;

    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    /**
     * Optional; when null the hour, minute and second views are never updated.
     */
    private DetailCallback listener;

    public SeckillWaitViewHolder(ViewGroup parent, DetailView detailView,
                                 DetailCallback listener) {
        super(parent, R.layout.item_detail_seckill_wait, 0, detailView);

        this.listener = listener;

        initViews();
    }

    private void initViews() {
        priceView = itemView.findViewById(R.id.text_price);
        hourView = itemView.findViewById(R.id.text_hour);
        minuteView = itemView.findViewById(R.id.text_minute);
        secondView = itemView.findViewById(R.id.text_second);
    }

    @Override
    public void bind(DetailItemBuilder itemBuilder, int position) {

        DetailItemBuilder.ActivityInfo activityInfo = itemBuilder.getPriceInfo();
        priceView.setPriceText(activityInfo.priceText);

        // Re-registering on bind hands the callback to this holder whenever it shows new data.
        if (listener != null) {
            listener.setModelCallback(this);
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();

        if (listener != null) {
            listener.setModelCallback(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the callback so updates stop once the row is detached.
        if (listener != null) {
            listener.setModelCallback(null);
        }
    }

    @Override
    public void onModelChanged(DetailModel model) {
        // All three are refreshed together from one model so they stay in step.
        hourView.setText(model.getHourText());
        minuteView.setText(model.getMinuteText());
        secondView.setText(model.getSecondText());
    }
}
