/*
 * Renders a row of four product images for a RecyclerView and binds them to one row of
 * BannerGroups data. The constructor inflates the four-slot layout, then sizes all four images
 * once from viewType, which the code treats as a pixel width. Each bindData call sets the row's
 * top margin, loads slot images and click handlers from that row's items, and clears slots that
 * have no item.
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

public class FourProductViewHolder extends ProductViewHolder {
    public FourProductViewHolder(ViewGroup parent, int viewType, BannerActionListener listener) {
        super(parent, R.layout.patch_product_item_four, viewType, listener);
        initViews();
    }

    private static class FourProductImage {
        SimpleDraweeView image;
    }

    /**
     * Filled by initViews in slot order; its length, not the data, fixes how many items a bind can
     * show.
     */
    FourProductImage[] products = new FourProductImage[4];

    private void initViews() {

        // image height keeps a 156:186 ratio to a quarter of the available width
        float width = (viewType - ScreenUtils.dpToPx(itemView.getContext(), 62f)) / 4f;
        // With viewType 1080 and a density of 3, 62dp is 186px, so width is (1080 - 186) / 4 =
        // 223.5 and height is (int)(223.5 * 186 / 156) = 266.
        int height = (int) (width * 186 / 156f);

        FourProductImage one = new FourProductImage();
        setupProductView(one, (SimpleDraweeView) itemView.findViewById(R.id.layout_product1), height);
        products[0] = one;

        FourProductImage two = new FourProductImage();
        setupProductView(two, (SimpleDraweeView) itemView.findViewById(R.id.layout_product2), height);
        products[1] = two;

        FourProductImage three = new FourProductImage();
        setupProductView(three, (SimpleDraweeView) itemView.findViewById(R.id.layout_product3), height);
        products[2] = three;

        FourProductImage four = new FourProductImage();
        setupProductView(four, (SimpleDraweeView) itemView.findViewById(R.id.layout_product4), height);
        products[3] = four;
    }

    private void setupProductView(FourProductImage productImage, SimpleDraweeView imageView, int height) {
        productImage.image = imageView;
        // Edits the inflated params in place before the item is first measured, so all four images
        // share one fixed height.
        productImage.image.getLayoutParams().height = height;
    }

    @Override
    public void bindData(BannerGroups data, int position) {
        super.bindData(data, position);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Only rows after the first get a 9dp gap above them, 27px at density 3; the cast assumes
        // the parent supplies margin params.
        layoutParams.topMargin = position > 0 ? (int) ScreenUtils.dpToPx(itemView.getContext(), 9f) : 0;
        itemView.setLayoutParams(layoutParams);
        BannerGroups.BannerItem[] bannerItems = data.getBanners(position);

        if (bannerItems != null) {
            int length = bannerItems.length;
            for (int i = 0; i < products.length; i++) {
                // Slots past the end of the array, or with a null entry, take the else branch;
                // items beyond the fourth are ignored.
                final BannerGroups.BannerItem item = i < length ? bannerItems[i] : null;
                if (item != null) {
                    SimpleDraweeView sdv = products[i].image;
                    ImageLoader.loadUrl(sdv, item.uri);
                    sdv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FourProductViewHolder.this.listener != null) {
                                CampaignTracker.trackStickClick(item.id);
                                FourProductViewHolder.this.listener.onAction(item.schemeType, item.scheme);
                            }
                        }
                    });

                } else {
                    products[i].image.setController(null);
                    products[i].image.setOnClickListener(null);
                }
            }
        }
    }
}
