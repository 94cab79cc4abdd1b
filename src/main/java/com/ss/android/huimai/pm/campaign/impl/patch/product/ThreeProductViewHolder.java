/*
 * Renders a row of three product images for a RecyclerView and binds them to one row of
 * BannerGroups data. Construction inflates the three-slot layout and gives all three images one
 * height derived from viewType, which the code uses as a pixel width. bindData then applies the
 * row's top margin and, for each slot, either loads the matching item's image and click action or
 * clears the slot.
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

public class ThreeProductViewHolder extends ProductViewHolder {
    public ThreeProductViewHolder(ViewGroup parent, int viewType, BannerActionListener listener) {
        super(parent, R.layout.patch_product_item_three, viewType, listener);
        initViews();
    }

    private static class ThreeProductImage {
        SimpleDraweeView image;
    }

    /**
     * Fixed at three slots; bindData walks this array, so only the first three items of a row are
     * shown.
     */
    ThreeProductImage[] products = new ThreeProductImage[3];

    private void initViews() {

        // image height keeps a 105:31 ratio to the available width
        float width = viewType - ScreenUtils.dpToPx(itemView.getContext(), 58f);
        // Unlike the four-slot row, the full width is used, not a third of it: with viewType 1080
        // and density 3, 58dp is 174px, width is 906 and height is (int)(906 * 31 / 105) = 267.
        int height = (int) (width * 31 / 105f);

        ThreeProductImage one = new ThreeProductImage();
        setupProductView(one, (SimpleDraweeView) itemView.findViewById(R.id.layout_product1), height);
        products[0] = one;

        ThreeProductImage two = new ThreeProductImage();
        setupProductView(two, (SimpleDraweeView) itemView.findViewById(R.id.layout_product2), height);
        products[1] = two;

        ThreeProductImage three = new ThreeProductImage();
        setupProductView(three, (SimpleDraweeView) itemView.findViewById(R.id.layout_product3), height);
        products[2] = three;
    }

    private void setupProductView(ThreeProductImage productImage, SimpleDraweeView imageView, int height) {
        productImage.image = imageView;
        productImage.image.getLayoutParams().height = height;
    }

    @Override
    public void bindData(BannerGroups data, int position) {
        super.bindData(data, position);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Gives every row but the first a 9dp gap above it; the cast requires the parent to use
        // margin layout params.
        layoutParams.topMargin = position > 0 ? (int) ScreenUtils.dpToPx(itemView.getContext(), 9f) : 0;
        itemView.setLayoutParams(layoutParams);
        BannerGroups.BannerItem[] bannerItems = data.getBanners(position);

        if (bannerItems != null) {
            int length = bannerItems.length;
            for (int i = 0; i < products.length; i++) {
                // For a row with two items, slot 2 gets null here and is cleared below.
                final BannerGroups.BannerItem item = i < length ? bannerItems[i] : null;
                if (item != null) {
                    SimpleDraweeView sdv = products[i].image;
                    ImageLoader.loadUrl(sdv, item.uri);
                    sdv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener field is checked at tap time; tracking and the scheme
                            // action both happen only when it is set.
                            if (ThreeProductViewHolder.this.listener != null) {
                                CampaignTracker.trackStickClick(item.id);
                                ThreeProductViewHolder.this.listener.onAction(item.schemeType, item.scheme);
                            }
                        }
                    });

                } else {
                    // Empty slots lose the image and click action from an earlier bind.
                    products[i].image.setController(null);
                    products[i].image.setOnClickListener(null);
                }
            }
        }
    }
}
