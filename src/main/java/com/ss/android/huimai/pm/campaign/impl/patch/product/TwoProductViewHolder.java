/*
 * Renders a row of two product images for a RecyclerView and binds them to one row of BannerGroups
 * data. The constructor inflates the two-slot layout and sizes both images from viewType, treated
 * as a pixel width, before any bind. Each bindData call sets the top margin by row position and
 * fills or clears the two slots from that row's items.
 */
package com.ss.android.huimai.pm.campaign.impl.patch.product;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evsaria.android.uikit.image.ImageLoader;
import com.ss.android.huimai.pm.campaign.CampaignTracker;
import com.ss.android.huimai.pm.campaign.R;
import com.ss.android.huimai.pm.campaign.impl.patch.banner.BannerActionListener;
import com.ss.android.huimai.pm.campaign.impl.patch.banner.BannerGroups;

public class TwoProductViewHolder extends ProductViewHolder {
    public TwoProductViewHolder(ViewGroup parent, int viewType, BannerActionListener listener) {
        super(parent, R.layout.patch_product_item_two, viewType, listener);
        initViews();
    }

    private static class TwoProductImage {
        SimpleDraweeView image;
    }

    TwoProductImage[] products = new TwoProductImage[2];

    private void initViews() {
        // image height keeps a 32:6 ratio to the available width
        float width = viewType - ScreenUtils.dpToPx(itemView.getContext(), 54f);
        // With viewType 1080 and a density of 3, 54dp is 162px, so width is 918 and height is
        // (int)(918 * 6 / 32) = 172; both images get this height.
        int height = (int) (width * 6 / 32f);

        TwoProductImage one = new TwoProductImage();
        setupProductView(one, (SimpleDraweeView) itemView.findViewById(R.id.layout_product1), height);
        products[0] = one;

        TwoProductImage two = new TwoProductImage();
        setupProductView(two, (SimpleDraweeView) itemView.findViewById(R.id.layout_product2), height);
        products[1] = two;
    }

    private void setupProductView(TwoProductImage productImage, SimpleDraweeView imageView, int height) {
        productImage.image = imageView;
        // Sets the height on the inflated params directly, before the item is first measured.
        productImage.image.getLayoutParams().height = height;
    }

    @Override
    public void bindData(BannerGroups data, int position) {
        super.bindData(data, position);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // The first row sits flush at the top; later rows get 9dp, which is 27px at density 3.
        layoutParams.topMargin = position > 0 ? (int) ScreenUtils.dpToPx(itemView.getContext(), 9f) : 0;
        itemView.setLayoutParams(layoutParams);
        BannerGroups.BannerItem[] bannerItems = data.getBanners(position);

        // A null result leaves both slots as the previous bind left them.
        if (bannerItems != null) {
            int length = bannerItems.length;
            for (int i = 0; i < products.length; i++) {
                final BannerGroups.BannerItem item = i < length ? bannerItems[i] : null;
                if (item != null) {
                    SimpleDraweeView sdv = products[i].image;
                    ImageLoader.loadUrl(sdv, item.uri);
                    // A fresh listener replaces any earlier one, and it captures this bind's item,
                    // so a recycled view reports the right id and scheme.
                    sdv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TwoProductViewHolder.this.listener != null) {
                                CampaignTracker.trackStickClick(item.id);
                                TwoProductViewHolder.this.listener.onAction(item.schemeType, item.scheme);
                            }
                        }
                    });
                } else {
                    // Clears the image and click listener left from a previous bind.
                    products[i].image.setController(null);
                    products[i].image.setOnClickListener(null);
                }
            }
        }
    }
}
