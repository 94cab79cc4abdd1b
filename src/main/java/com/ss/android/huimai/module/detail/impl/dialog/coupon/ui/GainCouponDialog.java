/*
 * Shows a product's coupons in a dialog and lets the user claim them, acting as the view half of
 * the coupon contract. requestCoupon hands the product id and this dialog to the presenter, and
 * the CouponView interface gives the presenter bindCoupons to render a list and showEmptyView for
 * the empty case. bindCoupons rebuilds couponContainer from scratch: a gray header and one
 * CouponLayout card per coupon for claimable coupons, the same for already claimed ones, then a
 * fixed spacer. Each unclaimed card's click goes back to the presenter, and the result listener
 * flips that card to claimed on success or shows a toast on failure. setPresenter must run before
 * requestCoupon, bindCoupons or any card click, because presenter is used without a null check.
 */
package com.ss.android.huimai.module.detail.impl.dialog.coupon.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.l;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.huimai.module.detail.impl.DetailFormatUtils;
import com.ss.android.huimai.module.detail.impl.dialog.base.BaseDialog;
import com.ss.android.huimai.module.detail.impl.dialog.coupon.contract.CouponContract;
import com.ss.android.huimai.module.detail.impl.dialog.coupon.widget.CouponLayout;
import com.ss.android.huimai.module.detail.impl.dialog.coupon.widget.CouponTextHelper;
import com.ss.android.huimai.module.detail.model.Coupon;
import com.ss.android.huimai.module.detail.model.CouponList;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.uikit.toast.ToastUtils;
import com.evsaria.android.uikit.view.PriceView;
import com.evsaria.android.utils.log.DebugLog;

import java.util.List;

public class GainCouponDialog extends BaseDialog implements CouponContract.CouponView {
    /**
     * Patch hook read by PatchProxy.isSupport at the top of most methods here; when that check
     * passes, accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect redirect;

    private Context context;
    private View rootView;
    private LinearLayout couponContainer;
    private CouponContract.CouponPresenter presenter;
    /**
     * Converts dp to pixels and resolves color resources; fetched once from the facade's device
     * info so every header, card and spacer uses the same metrics.
     */
    private DisplayMetrics2 dimenConverter;

    public GainCouponDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        dimenConverter = DetailFacadeImpl.getInstance().getEventProvider().getAppEnvironment().getDeviceInfo();
        // Must run in the constructor, since the show and bind methods all rely on couponContainer
        // having been found.
        initViews();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 470, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 470, new Class[0], Void.TYPE);
        } else {
            setContentView(R.layout.dialog_gain_coupon);
            rootView = findViewById(R.id.ll_dialogRootView);
            initRootView();
            // couponContainer is the only parent for list content; every render path below clears
            // it before adding, so each call replaces the list rather than appending to it.
            couponContainer = findViewById(R.id.ll_couponListContainer);
            // The close icon only dismisses the dialog; no presenter call is made.
            findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, 476, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, 476, new Class[]{View.class}, Void.TYPE);
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Replaces the whole list with one full-width, centered placeholder view; returns without
     * change if the container or the dialog context is missing.
     */
    public void showCouponList() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 471, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 471, new Class[0], Void.TYPE);
            return;
        }
        Context context = getContext();
        if (couponContainer == null || context == null) {
            return;
        }
        View couponEmptyView = createPlaceholderView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        couponEmptyView.setLayoutParams(lp);
        // Setting gravity after setLayoutParams still takes effect, because the view keeps this
        // same params object and addView reads it afterwards.
        lp.gravity = Gravity.CENTER;
        couponContainer.removeAllViews();
        couponContainer.addView(couponEmptyView);
    }

    /**
     * Needs to be called before requestCoupon, bindCoupons or any card click, all of which
     * dereference presenter directly.
     */
    public void setPresenter(CouponContract.CouponPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmptyView() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 472, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 472, new Class[0], Void.TYPE);
            return;
        }
        Context context = getContext();
        if (couponContainer == null) {
            return;
        }
        // Same replace-all pattern as showCouponList, but with the empty-state view.
        View couponEmptyView = createEmptyView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        couponEmptyView.setLayoutParams(lp);
        lp.gravity = Gravity.CENTER;
        couponContainer.removeAllViews();
        couponContainer.addView(couponEmptyView);
    }

    public void requestCoupon(String productId) {
        if (PatchProxy.isSupport(new Object[]{productId}, this, redirect, false, 473, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{productId}, this, redirect, false, 473, new Class[]{String.class}, Void.TYPE);
        } else {
            // Passes this dialog as the CouponView, so the presenter can answer through
            // bindCoupons or showEmptyView.
            presenter.attachView(productId, this);
        }
    }

    /**
     * Returns false and leaves the container untouched for a null list; otherwise returns true,
     * even when both sections are empty and only the spacer ends up in the container.
     */
    @Override
    public boolean bindCoupons(CouponList couponList) {
        if (PatchProxy.isSupport(new Object[]{couponList}, this, redirect, false, 474, new Class[]{CouponList.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{couponList}, this, redirect, false, 474, new Class[]{CouponList.class}, Boolean.TYPE);
        }
        if (couponList == null) {
            return false;
        }
        // The presenter gets the list before any view work, so it holds the same data the cards
        // are built from.
        presenter.setCoupons(couponList);
        couponContainer.removeAllViews();
        List<Coupon> canApplyList = couponList.getCanApplyCoupons();
        List<Coupon> canUseList = couponList.getCanUseCoupons();
        // A section, header included, appears only for a non-null, non-empty list; claimable
        // coupons always come before claimed ones.
        if (canApplyList != null && !canApplyList.isEmpty()) {
            TextView canApplyTv = new TextView(context);
            canApplyTv.setText("可领取优惠券");
            canApplyTv.setTextSize(12);
            canApplyTv.setTextColor(context.getResources().getColor(R.color.gray_99));
            // 7dp gap above the header and above each card; at density 3 this is 21px.
            final int topMargin = dimenConverter.dpToPx(7);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = topMargin;
            canApplyTv.setLayoutParams(lp);
            couponContainer.addView(canApplyTv);
            for (Coupon couponInfo : canApplyList) {
                // received=false gives a card with the orange claim strip that reacts to taps.
                View view = createCouponItem(getContext(), false, couponInfo);
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = topMargin;
                lp.topMargin = topMargin;
                view.setLayoutParams(lp);
                couponContainer.addView(view);
            }
        }

        if (canUseList != null && !canUseList.isEmpty()) {
            TextView canApplyTv = new TextView(context);
            canApplyTv.setText("已领取优惠券");
            canApplyTv.setTextSize(12);
            canApplyTv.setTextColor(context.getResources().getColor(R.color.gray_99));
            final int topMargin = dimenConverter.dpToPx(7);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = topMargin;
            canApplyTv.setLayoutParams(lp);
            couponContainer.addView(canApplyTv);
            for (Coupon couponInfo : canUseList) {
                // received=true draws the gray claimed strip, and that card's click listener only
                // logs.
                View view = createCouponItem(getContext(), true, couponInfo);
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = topMargin;
                lp.topMargin = topMargin;
                view.setLayoutParams(lp);
                couponContainer.addView(view);
            }
        }
        // 添加一个占位符
        View placeView = new View(context);
        // Ends the list with a blank row 40dp high, 80px at density 2.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimenConverter.dpToPx(40));
        placeView.setLayoutParams(lp);
        couponContainer.addView(placeView);
        return true;
    }

    /**
     * @param context  context
     * @param received 是否已领取
     * @param couponInfo 优惠券的信息
     * @return 包装好的 view
     */
    private View createCouponItem(Context context, final boolean received, final Coupon couponInfo) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(received ? (byte) 1 : (byte) 0), couponInfo}, this, redirect, false, 475, new Class[]{Context.class, boolean.class, Coupon.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, new Byte(received ? (byte) 1 : (byte) 0), couponInfo}, this, redirect, false, 475, new Class[]{Context.class, boolean.class, Coupon.class}, View.class);
        }
        // setReceived with refresh=false only stores the flag, since the card has not been drawn
        // yet.
        final CouponLayout layout = new CouponLayout(context);
        layout.setReceived(received, false);
        // CouponLayout.onDraw throws unless this is nonzero, and it fills the left notch with this
        // color so the notch looks cut out against a gray_fa background.
        layout.setParentViewBgColor(dimenConverter.getColor(R.color.gray_fa));
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final int minMargin = dimenConverter.dpToPx(1);
        final int maxMargin = dimenConverter.dpToPx(21);
        // 21dp left and right, 1dp top and bottom; CouponLayout.setPadding adds its strip width to
        // the right side, so the inflated info view never overlaps the claim strip.
        layout.setPadding(maxMargin, minMargin, maxMargin, minMargin);
        // An exception while inflating or filling the info view is logged and the card is still
        // returned, possibly with no content child, so one bad coupon does not stop the rest of
        // the list.
        try {
            View view = View.inflate(context, R.layout.layout_coupon_info, null);
            TextView couponNameTv = view.findViewById(R.id.tv_coupon_name);
            PriceView discountInfoPv = view.findViewById(R.id.tv_discount_info);
            TextView conditionTv = view.findViewById(R.id.tv_coupon_condition);
            TextView validityTv = view.findViewById(R.id.tv_coupon_validity);
            TextView introTv = view.findViewById(R.id.tv_coupon_intro);
            couponNameTv.setText(CouponTextHelper.getCouponName(couponInfo));
            validityTv.setText(CouponTextHelper.getValidityText(received, couponInfo));
            // Type 1 shows the discount value large and bold followed by a small 折; any other type
            // shows a small ￥ followed by the credit, formatted by formatPriceYuan, large and
            // bold.
            if (couponInfo.getTypeCode() == 1) {
                discountInfoPv.setYangText(String.valueOf(couponInfo.getDiscount()));
                discountInfoPv.setYangTextSize(l.b(getContext(), 20.0F));
                discountInfoPv.setYangBold(true);
                discountInfoPv.setPriceText("折");
                discountInfoPv.setPriceTextSize(l.b(getContext(), 10.0F));
                discountInfoPv.setPriceBold(false);
            } else {
                discountInfoPv.setYangText("￥");
                discountInfoPv.setYangTextSize(l.b(getContext(), 10.0F));
                discountInfoPv.setYangBold(false);
                discountInfoPv.setPriceText(DetailFormatUtils.formatPriceYuan(couponInfo.getCredit()));
                discountInfoPv.setPriceTextSize(l.b(getContext(), 20.0F));
                discountInfoPv.setPriceBold(true);
            }
            conditionTv.setText(CouponTextHelper.getConditionText(couponInfo));
            introTv.setText(couponInfo.getTypeString());
            layout.addView(view);
        } catch (Exception e) {
            DebugLog.logThrowable("GainCouponDialog", e);
        }
        // CouponLayout forwards its own clicks here; because it makes its child clickable, taps on
        // the info area stay with the child and mainly taps on the right strip arrive.
        layout.setRightButtonOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, 477, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, 477, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                DebugLog.logInfo("GainCouponDialog", "点击了right button " + view);
                // The claimed state is read from the layout at click time, so a card already
                // claimed in this dialog never sends a second request.
                if (!layout.isReceived()) {
                    // 点击领取 coupon
                    presenter.receiveCoupon(getContext(), couponInfo, new Listener<String, String>() {
                        public static ChangeQuickRedirect redirect;

                        @Override
                        public void onResult(String str) {
                            onReceiveFailure(str);
                        }

                        @Override
                        public void onInput(String str) {
                            onReceiveSuccess(str);
                        }

                        /**
                         * 领取成功
                         * @param message 领取优惠券的返回 message
                         */
                        public void onReceiveSuccess(String message) {
                            if (PatchProxy.isSupport(new Object[]{message}, this, redirect, false, 478, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{message}, this, redirect, false, 478, new Class[]{String.class}, Void.TYPE);
                                return;
                            }
                            // refresh=true redraws the strip gray with the claimed text, and the
                            // isReceived check above then blocks further claims on this card.
                            layout.setReceived(true, true);
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showToastText(context, message);
                            }
                        }

                        /**
                         * 领取失败
                         * @param message 领取优惠券返回的失败message
                         */
                        public void onReceiveFailure(String message) {
                            if (PatchProxy.isSupport(new Object[]{message}, this, redirect, false, 479, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{message}, this, redirect, false, 479, new Class[]{String.class}, Void.TYPE);
                                return;
                            }
                            // Falls back to a fixed failure text when the result message is null
                            // or empty.
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showToastText(context, message);
                            } else {
                                ToastUtils.showToastText(context, "优惠券领取失败");
                            }
                        }
                    });
                }
            }
        });
        return layout;
    }
}
