/*
 * Shows one product row: the name with an optional short-name tag, the spec, price, count, presell
 * detail and image, all read from the ProductItem at the row's position.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter.holder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.huimai.pm.order.R;
import com.ss.android.huimai.pm.order.impl.preorder.PreOrderInfo;
import com.ss.android.huimai.pm.order.impl.preorder.span.TagSpan;
import com.evsaria.android.uikit.view.PriceView;

public class ProductViewHolder extends BaseViewHolder2 {

    private SimpleDraweeView image;
    private TextView nameText;
    private TextView specText;
    private PriceView priceView;
    private TextView numText;
    private TextView deliveryTimeText;

    public ProductViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_order_product, 0, null);
        bindViews();
    }

    private void bindViews() {
        image = itemView.findViewById(R.id.image_product);
        nameText = itemView.findViewById(R.id.text_name);
        specText = itemView.findViewById(R.id.text_spec);
        priceView = itemView.findViewById(R.id.text_price);
        numText = itemView.findViewById(R.id.text_num);
        deliveryTimeText = itemView.findViewById(R.id.text_delivery_time);
    }

    @Override
    public void bind(PreOrderInfo info, int position) {
        final PreOrderInfo.ProductItem product = info.getProduct(position);
        // Without a short name, the plain product name is shown with no tag.
        if (TextUtils.isEmpty(product.shortName)) {
            nameText.setText(product.productName);
        } else {
            // Example: a short name of 2 characters gives a span over characters 0 to 2, so only
            // that prefix is drawn by TagSpan and the product name follows as plain text;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its
            // edges.
            SpannableString name = new SpannableString(product.shortName + product.productName);
            name.setSpan(new TagSpan(0xFFFFE9C8, 6, 0xFFFF2B2B, 10, 14, 8), 0, product.shortName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameText.setText(name);
        }
        specText.setText(product.specDesc);
        priceView.setPriceText(product.priceText);
        numText.setText(product.countText);
        // Set only when non-empty; otherwise the view's text is cleared.
        if (!TextUtils.isEmpty(product.presellDetail)) {
            deliveryTimeText.setText(product.presellDetail);
        } else {
            deliveryTimeText.setText("");
        }
        // The image URI is set from a posted Runnable, so it runs from the view's message queue
        // after bind returns, not during it.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                image.setImageURI(product.image);
            }
        });
    }
}
