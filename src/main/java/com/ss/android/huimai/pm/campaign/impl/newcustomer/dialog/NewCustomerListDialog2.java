/*
 * Shows a promotional dialog for new customers with a coupon area, a "more" link and up to two
 * product cards, and taps on these send the user to the coupon page. The constructor inflates the
 * layout and wires the coupon and more views. A caller then passes products to bindProducts, which
 * fills each product card and shows or hides it. Every tap except the close button lands in
 * onClick, which matches the view by reference and calls one handler. Each handler records
 * tracking events, asks NewCustomerDialogManager to open the coupon page and dismisses the dialog.
 * Each method opens with a PatchProxy check; when it reports support, the call goes through
 * accessDispatch and the body is skipped.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.CampaignFormatter;
import com.ss.android.huimai.pm.campaign.CampaignServiceImpl;
import com.ss.android.huimai.pm.campaign.CampaignTracker;
import com.ss.android.huimai.pm.campaign.R;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.view.NewCustomerListData;

import java.util.List;

public class NewCustomerListDialog2 extends Dialog implements View.OnClickListener
{
    /**
     * Passed to every PatchProxy check made by the methods of the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    private View contentView;
    private View couponLayout;
    private View productLayout1;
    private View productLayout2;
    private View moreView;
    /**
     * Context given to the constructor; the coupon and more handlers receive it, while product
     * clicks pass getContext() instead.
     */
    private Context context;

    public NewCustomerListDialog2(@NonNull Context context)
    {
        // The two calls below stop the back key and outside touches from closing the dialog, so
        // only the close button or a handler's dismiss ends it.
        super(context, R.style.TransparentDialog);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Views are inflated here so bindProducts can be called right after construction.
        initView();
    }

    private void initView()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2217, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2217, new Class[0], Void.TYPE);
            return;
        }
        // The content view must be set before any findViewById call, and rootView must be assigned
        // before bindViews, which searches under it.
        setContentView(R.layout.dialog_new_customer_list_b);
        rootView = findViewById(R.id.layout_root);
        bindViews();

        // The close button is the only control that dismisses without tracking or navigation.
        findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v)
            {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2225, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2225, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
            }
        });
    }


    private void bindViews()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2218, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2218, new Class[0], Void.TYPE);
            return;
        }
        // contentView is looked up under rootView, while the coupon and more views are found
        // through the dialog; both of those route their clicks to this dialog's onClick.
        contentView = rootView.findViewById(R.id.layout_content);
        couponLayout = findViewById(R.id.layout_coupon);
        couponLayout.setOnClickListener(this);
        moreView = findViewById(R.id.text_more);
        moreView.setOnClickListener(this);
    }

    /**
     * Fills the two product cards from the first two entries and ignores any further entries. A
     * null list returns at once and leaves both cards as the layout had them; an empty list hides
     * both. For a list of one item, card 1 is bound and shown and card 2 is set to GONE.
     */
    public void bindProducts(List<NewCustomerListData.ProductItem> products)
    {
        if (PatchProxy.isSupport(new Object[]{products}, this, changeQuickRedirect, false, 2219, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{products}, this, changeQuickRedirect, false, 2219, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (products == null) {
            return;
        }

        // The card fields are assigned only here, so onClick can match a product card only after
        // this method has run once with a non-null list.
        productLayout1 = rootView.findViewById(R.id.layout_product1);
        NewCustomerListData.ProductItem product1 = null;
        if (products.size() >= 1) {
            product1 = products.get(0);
            bindProductView(productLayout1, product1);
            productLayout1.setVisibility(View.VISIBLE);
        } else {
            productLayout1.setVisibility(View.GONE);
        }

        productLayout2 = rootView.findViewById(R.id.layout_product2);
        NewCustomerListData.ProductItem product2 = null;
        if (products.size() >= 2) {
            product2 = products.get(1);
            bindProductView(productLayout2, product2);
            productLayout2.setVisibility(View.VISIBLE);
        } else {
            productLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one card and tags it with its product so onClick can read the item back from the
     * tapped view.
     */
    private void bindProductView(View view, NewCustomerListData.ProductItem product)
    {
        if (PatchProxy.isSupport(new Object[]{view, product}, this, changeQuickRedirect, false, 2220, new Class[]{View.class, NewCustomerListData.ProductItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, product}, this, changeQuickRedirect, false, 2220, new Class[]{View.class, NewCustomerListData.ProductItem.class}, Void.TYPE);
            return;
        }
        SimpleDraweeView imageView = view.findViewById(R.id.image_product);
        TextView textView = view.findViewById(R.id.newcustomer_tv_title);
        TextView textPrice = view.findViewById(R.id.text_money);
        TextView textOrigin = view.findViewById(R.id.text_origin);

        // An empty or null URL leaves the image view as it was.
        if (!TextUtils.isEmpty(product.imageUrl)) {
            imageView.setImageURI(product.imageUrl);
        }
        textView.setText(product.title);
        textPrice.setText(CampaignFormatter.getLocalizedText(product.price));
        // The original price gets the yen-sign prefix and is struck through below, while the
        // current price text carries no symbol here.
        textOrigin.setText("\u00a5" + CampaignFormatter.getLocalizedText(product.originPrice));
        textOrigin.getPaint().setAntiAlias(true);
        // keep the anti-alias flag while adding the strike-through
        textOrigin.getPaint().setFlags(textOrigin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        view.setTag(product);
        view.setOnClickListener(this);
    }

    /**
     * Records a goods click for the item only when the campaign service has a listener and the
     * item is not null. It then runs the same steps as the coupon and more handlers: the
     * coupon-get event, the coupon page, then dismiss.
     */
    private void onProductClick(Context context, NewCustomerListData.ProductItem item)
    {
        if (PatchProxy.isSupport(new Object[]{context, item}, this, changeQuickRedirect, false, 2221, new Class[]{Context.class, NewCustomerListData.ProductItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, item}, this, changeQuickRedirect, false, 2221, new Class[]{Context.class, NewCustomerListData.ProductItem.class}, Void.TYPE);
            return;
        }
        if (CampaignServiceImpl.getInstance().fetchListener() != null && item != null) {
            CampaignTracker.trackGoodsClick(item.productId);
        }
        CampaignTracker.trackNewCouponGet();
        // Navigation uses the passed context and runs before the dialog is dismissed.
        NewCustomerDialogManager.getInstance().gotoCouponPage(context);
        dismiss();
    }

    /**
     * Runs the same steps as onCouponClick; the two handlers differ only in the view that triggers
     * them.
     */
    private void onMoreClick(Context context)
    {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2222, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2222, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        CampaignTracker.trackNewCouponGet();
        NewCustomerDialogManager.getInstance().gotoCouponPage(context);
        dismiss();
    }

    private void onCouponClick(Context context)
    {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2223, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2223, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        CampaignTracker.trackNewCouponGet();
        NewCustomerDialogManager.getInstance().gotoCouponPage(context);
        dismiss();
    }

    @Override
    public void onClick(View v)
    {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2224, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2224, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Views are matched by reference; a view that matches none of the four fields does
        // nothing.
        if (v == couponLayout) {
            onCouponClick(context);
        } else if (v == moreView) {
            onMoreClick(context);
        } else if (v == productLayout1 || v == productLayout2) {
            // The tag is the ProductItem stored by bindProductView.
            NewCustomerListData.ProductItem product = (NewCustomerListData.ProductItem)v.getTag();
            onProductClick(getContext(), product);
        }
    }
}
