/*
 * Fills the product summary row from the builder's ProductInfo: name, price, original price drawn
 * with a strike-through, sales volume and an optional remark. The views are looked up once in the
 * constructor, and each bind only sets text and visibility. Because of that, every view a bind may
 * hide is set back to visible on the other branch. Presell items hide price, original price and
 * volume. Without ProductInfo only name and price are cleared.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;
import com.evsaria.android.uikit.view.PriceView;

public class DetailIntroduceViewHolder extends BaseViewHolder2 {

    private TextView nameView;
    private PriceView priceView;
    private TextView originalPriceView;
    private TextView volumeView;
    private TextView markView;

    public DetailIntroduceViewHolder(ViewGroup parent, DetailView detailView) {
        super(parent, R.layout.item_detail_introduce, 0, detailView);

        initViews();
    }

    private void initViews() {
        nameView = itemView.findViewById(R.id.text_name);
        priceView = itemView.findViewById(R.id.text_price);
        originalPriceView = itemView.findViewById(R.id.text_original);
        volumeView = itemView.findViewById(R.id.text_volume);
        markView = itemView.findViewById(R.id.text_mark);

        originalPriceView.getPaint().setAntiAlias(true);
        // Adding the strike-through bit with OR keeps the paint's other flags; it is done once
        // here because the paint outlives each bind.
        originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void bind(DetailItemBuilder itemBuilder, int position) {
        // load info.
        DetailItemBuilder.ProductInfo productInfo = itemBuilder.getProductInfo();

        if (productInfo != null) {
            nameView.setText(productInfo.name);
            priceView.setPriceText(productInfo.price);
            originalPriceView.setText(productInfo.sellPrice);
            volumeView.setText(productInfo.sellNum);
            // A null or empty remark hides the label entirely instead of leaving an empty gap.
            if (!TextUtils.isEmpty(productInfo.remark)) {
                markView.setVisibility(View.VISIBLE);
                markView.setText(productInfo.remark);
            } else {
                markView.setVisibility(View.GONE);
            }
            if (productInfo.presell) {
                priceView.setVisibility(View.GONE);
                originalPriceView.setVisibility(View.GONE);
                volumeView.setVisibility(View.GONE);
            } else {
                priceView.setVisibility(View.VISIBLE);
                originalPriceView.setVisibility(View.VISIBLE);
                volumeView.setVisibility(View.VISIBLE);
            }
        } else {
            // Only these two are reset; the remaining views keep their current text and
            // visibility.
            nameView.setText(null);
            priceView.setPriceText(null);
        }
    }
}
