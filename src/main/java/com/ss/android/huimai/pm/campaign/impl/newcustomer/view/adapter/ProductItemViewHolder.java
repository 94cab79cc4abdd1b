/*
 * A list row holding up to three product cards, filled from one row of NewCustomerListData. The
 * constructor inflates the row layout through the base class, then initProducts finds each card's
 * views, sizes the image from the item width, rounds its top corners and strikes through the
 * original price. bindData fills one card per product in the row and hides the extra cards. Image
 * loading is posted to the item view, and each card's click reports its product id with the
 * holder's source to the listener.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer.view.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.ScreenUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.CampaignFormatter;
import com.ss.android.huimai.pm.campaign.R;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.NewCustomerCallback;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.view.NewCustomerListData;
import com.evsaria.android.uikit.view.PriceView;

public class ProductItemViewHolder extends BaseViewHolder2 {

    public static ChangeQuickRedirect changeRedirect;

    String source;

    /**
     * Three slots match the three card layouts looked up in initProducts; bindData walks this
     * array, not the product row.
     */
    ProductViews[] products = new ProductViews[3];

    public ProductItemViewHolder(ViewGroup parent, int width, NewCustomerCallback listener, String source) {
        super(parent, R.layout.newcustomer_product_item, width, listener);
        // initProducts runs before source is set; it only needs itemWidth and itemView from the
        // base constructor.
        initProducts();
        this.source = source;
    }

    /**
     * 初始化商品控件
     */
    private void initProducts() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 2251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 2251, new Class[0], Void.TYPE);
            return;
        }
        // Three cards share the width minus 38dp of spacing. Example: itemWidth 1080px at density
        // 3 gives 38dp = 114px, so (1080 - 114) / 3 = 322px.
        int height = (int) ((itemWidth - ScreenUtils.dpToPx(itemView.getContext(), 38f)) / 3f);
        setupProductItem(products[0] = new ProductViews(), (LinearLayout) itemView.findViewById(R.id.layout_product1), height);
        setupProductItem(products[1] = new ProductViews(), (LinearLayout) itemView.findViewById(R.id.layout_product2), height);
        setupProductItem(products[2] = new ProductViews(), (LinearLayout) itemView.findViewById(R.id.layout_product3), height);
    }

    /**
     * 初始化单个商品ITEM UI
     */
    private void setupProductItem(ProductViews productViews, LinearLayout layout, int height) {
        if (PatchProxy.isSupport(new Object[]{productViews, layout, new Integer(height)}, this, changeRedirect, false, 2252, new Class[]{ProductViews.class, LinearLayout.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{productViews, layout, new Integer(height)}, this, changeRedirect, false, 2252, new Class[]{ProductViews.class, LinearLayout.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        productViews.layout = layout;
        productViews.image = (SimpleDraweeView) layout.findViewById(R.id.image_product);
        roundCorners(productViews.image);
        productViews.name = (TextView) layout.findViewById(R.id.text_product_name);

        productViews.price = (PriceView) layout.findViewById(R.id.text_price);
        productViews.originalPrice = (TextView) layout.findViewById(R.id.text_original);
        productViews.originalPrice.getPaint().setAntiAlias(true);
        // The strike-through flag is OR-ed into the paint's existing flags so the earlier
        // anti-alias setting stays.
        productViews.originalPrice.getPaint().setFlags(productViews.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Only the image height is changed here; its width comes from the layout.
        productViews.image.getLayoutParams().height = height;
    }

    @Override
    public void bindData(NewCustomerListData obj, int pos) {
        if (PatchProxy.isSupport(new Object[]{obj, new Integer(pos)}, this, changeRedirect, false, 2253, new Class[]{NewCustomerListData.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj, new Integer(pos)}, this, changeRedirect, false, 2253, new Class[]{NewCustomerListData.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.bindData(obj, pos);
        // A null row leaves every card as it was from any earlier bind.
        NewCustomerListData.ProductItem product[] = obj.getProductRow(pos);
        if (product != null) {
            int count = product.length;
            for (int i = 0; i < products.length; i++) {
                // Slots past the row's length, and null entries in it, are treated as empty.
                // Example: a row of two products shows cards 0 and 1 and hides card 2; products
                // beyond three are never shown.
                NewCustomerListData.ProductItem v = i < count ? product[i] : null;
                if (v != null) {
                    products[i].layout.setVisibility(View.VISIBLE);
                    products[i].name.setText(v.title);
                    products[i].price.setPriceText(v.priceText);
                    products[i].price.setYangText(v.currencySymbol);
                    // The original price always gets a fixed yuan sign, while the current price
                    // takes its currency symbol from the data.
                    products[i].originalPrice.setText("\u00a5" + CampaignFormatter.getLocalizedText(v.originPrice));
                    // Copied into final locals so the posted runnable and click listener below
                    // capture this product's values.
                    final SimpleDraweeView image = products[i].image;
                    final String imageUrl = v.imageUrl;
                    final String productId = v.productId;
                    // The URI is set in a task posted to the item view's queue, so it runs after
                    // this bind returns rather than inside it.
                    itemView.post(new Runnable() {

                        public static ChangeQuickRedirect changeRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 2255, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 2255, new Class[0], Void.TYPE);
                                return;
                            }
                            image.setImageURI(imageUrl);
                        }

                    });
                    // A new listener is set on every bind so a recycled card reports the product
                    // it now shows.
                    products[i].layout.setOnClickListener(new View.OnClickListener() {

                        public static ChangeQuickRedirect changeRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 2256, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 2256, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            if (listener != null) {
                                // The holder's source and the fixed enterFrom value "1003" go with
                                // every product click.
                                listener.onAction(productId, source, "1003");
                            }
                        }

                    });
                } else {
                    // INVISIBLE keeps the empty slot's space so the cards shown stay in their
                    // columns; clearing the controller and listener drops the previous product's
                    // image and click.
                    products[i].layout.setVisibility(View.INVISIBLE);
                    products[i].image.setController(null);
                    products[i].layout.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * UI圆角处理
     */
    private void roundCorners(SimpleDraweeView image) {
        if (PatchProxy.isSupport(new Object[]{image}, this, changeRedirect, false, 2254, new Class[]{SimpleDraweeView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{image}, this, changeRedirect, false, 2254, new Class[]{SimpleDraweeView.class}, Void.TYPE);
            return;
        }
        // Radii are top-left, top-right, bottom-right, bottom-left: only the two top corners get
        // 4dp.
        RoundingParams params = new RoundingParams();
        params.setCornersRadii(ScreenUtils.dpToPx(itemView.getContext(), 4f), ScreenUtils.dpToPx(itemView.getContext(), 4f), 0f, 0f);
        // A hierarchy built here with defaults takes the place of any hierarchy set on the view
        // from XML.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(itemView.getContext().getResources());
        GenericDraweeHierarchy hierarchy = builder.build();
        hierarchy.setRoundingParams(params);
        image.setHierarchy(hierarchy);
    }

    /**
     * Holds the views of one product card so bindData does not look them up again.
     */
    private static class ProductViews {
        // 布局
        LinearLayout layout;
        // 商品图
        SimpleDraweeView image;
        // 商品名
        TextView name;
        // 现价
        PriceView price;
        // 原价
        TextView originalPrice;
    }
}
