/*
 * Fills the header of the SKU chooser with a price, a stock line, a small product image, an
 * optional intro and a detail-entrance label whose visibility is switched. bindViews looks up the
 * children by id and must run before updateInfo, which writes to those fields and would otherwise
 * hit null references.
 */
package com.ss.android.huimai.module.detail.impl.dialog.choosesku.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.pm.handykit.impl.TosImageLoader;
import com.evsaria.android.uikit.util.ColorSpanUtils;
import com.evsaria.android.uikit.view.PriceView;

public class SkuHeadView extends RelativeLayout {

    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private TextView introText;
    private TextView stockText;
    private PriceView priceView;
    private SimpleDraweeView imageView;
    private TextView detailEntranceText;  //查看商品详情 入口

    public SkuHeadView(Context context) {
        this(context, null);
    }

    public SkuHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 453, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 453, new Class[0], Void.TYPE);
            return;
        }
        this.imageView = findViewById(R.id.iv_sku_image);
        this.priceView = findViewById(R.id.tv_sku_price);
        this.stockText = findViewById(R.id.tv_sku_stock);
        this.introText = findViewById(R.id.tv_sku_select_intro);
        this.detailEntranceText = findViewById(R.id.tv_detail_entrance);
    }


    public void updateInfo(final String price, int stockCount, String skuIntro, final String imageUrl, boolean showDe) {
        if (PatchProxy.isSupport(new Object[]{price, new Integer(stockCount), skuIntro, imageUrl, new Byte(showDe ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 454, new Class[]{String.class, Integer.TYPE, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{price, new Integer(stockCount), skuIntro, imageUrl, new Byte(showDe ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 454, new Class[]{String.class, Integer.TYPE, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.priceView.setPriceText(price);
        // Stock of 10 or less, zero included, is shown as "仅剩N件" with N in orange: for 5 the text
        // is "仅剩5件", of length 4, so the span runs from index 2 up to 3 and covers just the digit.
        // Larger stock uses the plain "库存N件" form.
        if (stockCount <= 10) {
            String lowStockText = "仅剩" + String.valueOf(stockCount) + "件";
            this.stockText.setText(ColorSpanUtils.createColorSpan(lowStockText, 2, lowStockText.length() - 1, this.context.getResources().getColor(R.color.orange_fa704a)));
        } else {
            this.stockText.setText("库存" + String.valueOf(stockCount) + "件");
        }
        // The image load is queued on the image view's message queue instead of running inline, so
        // it happens after updateInfo has returned.
        this.imageView.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 455, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 455, new Class[0], Void.TYPE);
                } else {
                    TosImageLoader.loadSmallImage(SkuHeadView.this.imageView, imageUrl);
                }
            }
        });
        // A null or empty intro leaves whatever text the intro view already shows.
        if (!TextUtils.isEmpty(skuIntro)) {
            this.introText.setText(skuIntro);
        }
        // showDe alone decides whether the detail entrance label is shown.
        if (!showDe) {
            this.detailEntranceText.setVisibility(GONE);
        } else {
            this.detailEntranceText.setVisibility(VISIBLE);
        }
    }
}
