/*
 * Fills a sale row with price, a struck-through original price, a sold-progress bar and status
 * text from the builder's ActivityInfo. A time text is pushed in later through onModelChanged. The
 * holder registers itself as the DetailCallback's model callback on bind and on attach, and clears
 * that registration on detach, so model updates reach it only while it is attached.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailCallback;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;
import com.ss.android.huimai.module.detail.impl.adapter.ModelCallback;
import com.ss.android.huimai.module.detail.model.DetailModel;
import com.evsaria.android.uikit.view.PriceView;

public class SeckillStartViewHolder extends BaseViewHolder2 implements ModelCallback {

    private PriceView priceView;
    private TextView originalPriceView;
    private TextView dateView;
    private ProgressBar progressBar;
    private TextView sellView;

    /**
     * May be null, in which case no model updates are received and the date view keeps its
     * laid-out text.
     */
    private DetailCallback listener;

    public SeckillStartViewHolder(ViewGroup parent, DetailView detailView,
                                  DetailCallback listener) {
        super(parent, R.layout.item_detail_seckill_start, 0, detailView);

        this.listener = listener;

        initViews();
    }

    private void initViews() {
        priceView = itemView.findViewById(R.id.text_price);
        originalPriceView = itemView.findViewById(R.id.text_original);
        dateView = itemView.findViewById(R.id.text_date);
        progressBar = itemView.findViewById(R.id.progress_sell);
        sellView = itemView.findViewById(R.id.text_sell);

        originalPriceView.getPaint().setAntiAlias(true);
        originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void bind(DetailItemBuilder itemBuilder, int position) {

        DetailItemBuilder.ActivityInfo activityInfo = itemBuilder.getPriceInfo();

        originalPriceView.setText(activityInfo.sellPrice);
        priceView.setPriceText(activityInfo.priceText);
        // Clamps discount to 10..100 before setting progress: 4 shows as 10, 150 as 100, and 55
        // stays 55.
        progressBar.setProgress(Math.min(Math.max(activityInfo.discount, 10), 100));
        sellView.setText(activityInfo.statusText);

        // Registering here as well as in onAttach lets a holder rebound while attached take over
        // the callback.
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

        if (listener != null) {
            listener.setModelCallback(null);
        }
    }

    @Override
    public void onModelChanged(DetailModel model) {
        // Concatenating with an empty string converts whatever getTimeText returns into text.
        dateView.setText("" + model.getTimeText());
    }
}
