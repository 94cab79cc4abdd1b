/*
 * Renders a single wide product banner in a RecyclerView row. The constructor inflates the
 * one-slot layout and fixes the image height from viewType, used as a pixel width; bindData then
 * sets the row's top margin and fills the slot from the first banner item of the row, or clears
 * it.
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

public class OneProductViewHolder extends ProductViewHolder {
    public OneProductViewHolder(ViewGroup parent, int viewType, BannerActionListener listener) {
        super(parent, R.layout.patch_product_item_one, viewType, listener);
        initViews();
    }

    private static class OneProductImage {
        SimpleDraweeView image;
    }

    /**
     * Ready before initViews runs, because field initializers complete right after the super
     * constructor returns.
     */
    OneProductImage[] products = new OneProductImage[1];

    private void initViews() {
        // image height keeps a 66:12 ratio to the available width
        float width = viewType - ScreenUtils.dpToPx(itemView.getContext(), 44f);
        // With viewType 1080 and a density of 3, 44dp is 132px, so width is 948 and height is
        // (int)(948 * 12 / 66) = 172.
        int height = (int) (width * 12 / 66f);

        OneProductImage one = new OneProductImage();
        setupProductView(one, (SimpleDraweeView) itemView.findViewById(R.id.layout_product1), height);
        products[0] = one;
    }

    private void setupProductView(OneProductImage productImage, SimpleDraweeView imageView, int height) {
        productImage.image = imageView;
        productImage.image.getLayoutParams().height = height;
    }

    @Override
    public void bindData(BannerGroups data, int position) {
        super.bindData(data, position);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        layoutParams.topMargin = position > 0 ? (int) ScreenUtils.dpToPx(itemView.getContext(), 9f) : 0;
        itemView.setLayoutParams(layoutParams);
        BannerGroups.BannerItem[] bannerItems = data.getBanners(position);

        // When getBanners returns null nothing is touched, so the slot keeps whatever an earlier
        // bind put there.
        if (bannerItems != null) {
            int length = bannerItems.length;
            for (int i = 0; i < products.length; i++) {
                final BannerGroups.BannerItem item = i < length ? bannerItems[i] : null;
                if (item != null) {
                    SimpleDraweeView sdv = products[i].image;
                    ImageLoader.loadUrl(sdv, item.uri);
                    sdv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap first logs the bound item's id, then hands its schemeType
                            // and scheme to the listener; with no listener the tap does nothing.
                            if (OneProductViewHolder.this.listener != null) {
                                CampaignTracker.trackStickClick(item.id);
                                OneProductViewHolder.this.listener.onAction(item.schemeType, item.scheme);
                            }
                        }
                    });

                } else {
                    // Drops the image request and the click action left from a previous bind when
                    // the row has no first item.
                    products[i].image.setController(null);
                    products[i].image.setOnClickListener(null);
                }
            }
        }
    }
}
