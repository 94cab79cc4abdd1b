/*
 * Draws one recommended product in a two-column grid and reports its display and clicks to
 * DetailEventTracker. Each bind takes the RecommendItem for the adapter position and sets the
 * cell's side margins by the parity of the item's own position. It then sizes the square product
 * image from the holder's width, loads images through ImageLoader, and decides whether the market
 * price and the two flag images are shown. The click listener is replaced on every bind so it
 * refers to the item just bound.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.DetailEventTracker;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.image.ImageInfo;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.util.ImageInfoUtils;
import com.evsaria.android.uikit.view.PriceView;

public class DetailProductViewHolder extends BaseViewHolder2 {

    private SimpleDraweeView  productImage;
    private SimpleDraweeView  topFlagImage;
    private SimpleDraweeView  bottomFlagImage;
    private TextView          nameView;
    private PriceView         priceView;
    private PriceView         marketPriceView;

    public DetailProductViewHolder(ViewGroup parent, int width, DetailView detailView) {
        super(parent, R.layout.item_detail_product, width, detailView);

        initViews();
    }

    private void initViews() {
        productImage = itemView.findViewById(R.id.iv_detail_product);
        topFlagImage = itemView.findViewById(R.id.iv_detail_top_flag);
        bottomFlagImage = itemView.findViewById(R.id.iv_detail_bottom_flag);
        nameView = itemView.findViewById(R.id.tv_detail_goods_name);
        priceView = itemView.findViewById(R.id.tv_detail_goods_price);
        marketPriceView = itemView.findViewById(R.id.tv_detail_market_price);
    }

    @Override
    public void bind(final DetailItemBuilder builder, final int position) {
        final DetailItemBuilder.RecommendItem recommendItem = builder.getRecommend(position);
        // Fires on every bind, so an item scrolled back into view is reported again.
        DetailEventTracker.trackShowProduct(recommendItem.goodsId, builder.getProductId(),"",
                recommendItem.campaignId, recommendItem.provider.getValue());

        DisplayMetrics2  displayMetrics = DetailFacadeImpl.getInstance().
                currentEventProvider().getAppEnvironment().getDeviceInfo();
        // set margin.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams)itemView.getLayoutParams();
        // Uses the item's own position field, not the adapter position. Even items get 12dp left
        // and 3dp right, odd items the reverse, giving 12dp outer edges and a 6dp gap between the
        // columns.
        if (recommendItem.position % 2 == 0) {
            lp.leftMargin = displayMetrics.dpToPx(12f);
            lp.rightMargin = displayMetrics.dpToPx(3f);
        } else {
            lp.leftMargin = displayMetrics.dpToPx(3f);
            lp.rightMargin = displayMetrics.dpToPx(12f);
        }
        itemView.setLayoutParams(lp);

        // set product dimension.
        ViewGroup.LayoutParams params = productImage.getLayoutParams();
        if (params != null) {
            // The side length is half of the width left after 31dp. If dpToPx(31f) returns 93 and
            // width is 1080, the side is (1080 - 93) / 2 = 493px, with the remainder dropped by
            // integer division.
            params.width = (width - displayMetrics.dpToPx(31f)) / 2;
            params.height = (width - displayMetrics.dpToPx(31f)) / 2;
        }

        //  load image and set text.
        ImageInfo default_info = ImageInfoUtils.fromUrl(recommendItem.image.getSrc());
        ImageLoader.loadImage(productImage, default_info);
        nameView.setText(recommendItem.name);
        priceView.setPriceText(recommendItem.price);

        // The market price is hidden when it is empty or the same text as the sale price, so it is
        // shown only when it differs.
        if ("".equals(recommendItem.marketPrice) || recommendItem.marketPrice.equals(recommendItem.price)) {
            marketPriceView.setVisibility(View.GONE);
        } else {
            marketPriceView.setVisibility(View.VISIBLE);
            marketPriceView.setPriceText(recommendItem.marketPrice);
        }

        bindFlagImages(recommendItem, topFlagImage, bottomFlagImage, displayMetrics);

        // Re-created on each bind to capture this bind's item and position; tracking and the
        // callback run only when eventListener is set.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    DetailEventTracker.trackClickGoods(recommendItem.goodsId, builder.getProductId(),"",
                            recommendItem.campaignId, recommendItem.provider.getValue());
                    eventListener.onProductClick(position);
                }
            }
        });
    }

    /**
     * Shows each flag image only when its tag is present and hides it otherwise, so a recycled
     * cell never keeps a previous item's flag.
     */
    private void bindFlagImages(DetailItemBuilder.RecommendItem recommend, SimpleDraweeView topFlagView,
                                SimpleDraweeView bottomFlagView, DisplayMetrics2 displayMetrics) {

        if (recommend.topTag != null) {
            ImageInfo top_flag_info = ImageInfoUtils.fromUrl(recommend.topTag.getSrc());
            topFlagView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(topFlagView, top_flag_info);
        } else {
            topFlagView.setVisibility(View.GONE);
        }
        if (recommend.bottomTag != null) {
            // resize.
            ViewGroup.LayoutParams params = bottomFlagView.getLayoutParams();
            // The bottom flag height is 3/25 of the product image side, evaluated left to right in
            // integers: with a 493px side, 493 * 3 = 1479, and 1479 / 25 = 59px.
            params.height = (width - displayMetrics.dpToPx(31f)) / 2 * 3 / 25;
            bottomFlagView.setLayoutParams(params);
            ImageInfo bottom_flag = ImageInfoUtils.fromUrl(recommend.bottomTag.getSrc());
            bottomFlagView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(bottomFlagView, bottom_flag);
        } else {
            bottomFlagView.setVisibility(View.GONE);
        }
    }
}
