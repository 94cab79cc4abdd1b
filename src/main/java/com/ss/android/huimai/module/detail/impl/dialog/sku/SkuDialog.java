/*
 * Drives the product coupon sheet as its presenter: show opens a GainCouponDialog with this object
 * attached, attachView fetches the applicable coupons for a product and hands them to the view or
 * shows its empty row, and receiveCoupon posts a claim for one coupon and reports the outcome to a
 * listener. setProductId must come before show.
 */
package com.ss.android.huimai.module.detail.impl.dialog.sku;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.handler.parser.EmptyBodyParser;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.module.detail.impl.dialog.coupon.contract.CouponContract;
import com.ss.android.huimai.module.detail.impl.dialog.coupon.ui.GainCouponDialog;
import com.ss.android.huimai.module.detail.model.Coupon;
import com.ss.android.huimai.module.detail.model.CouponList;
import com.ss.android.huimai.module.detail.network.ProductApi;
import com.evsaria.android.base.model.listener.Listener;

/**
 * The product's coupon sheet: opens a GainCouponDialog for the product, loads the coupons that
 * can be applied for it and claims the one the user taps.
 */
public class SkuDialog implements CouponContract.CouponPresenter {
    private String productId;
    private CouponList coupons;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void show(Context context) {
        // Without a context or a product id nothing is shown.
        if (context == null || TextUtils.isEmpty(productId)) {
            return;
        }
        // The presenter is attached before the dialog shows and before the product's coupons are
        // requested.
        GainCouponDialog dialog = new GainCouponDialog(context);
        dialog.setPresenter(this);
        dialog.showCouponList();
        dialog.show();
        dialog.requestCoupon(productId);
    }

    @Override
    public void attachView(String productId, final CouponContract.CouponView couponView) {
        ProductApi.getCouponApply(productId, null, new BaseRequestCallback<CouponList>() {
            @Override
            public void onSuccess(ApiResponse<CouponList> response) {
                CouponList list = response != null ? response.getData() : null;
                // A missing list and a list the view declines to bind both end in the empty row.
                if (list == null || !couponView.bindCoupons(list)) {
                    couponView.showEmptyView();
                }
            }

            @Override
            public void onFailure(ApiResponse<CouponList> response) {
                // A failed request shows the same empty row as no coupons.
                couponView.showEmptyView();
            }
        });
    }

    @Override
    public void setCoupons(CouponList couponList) {
        this.coupons = couponList;
    }

    @Override
    public boolean receiveCoupon(Context context, Coupon couponInfo, final Listener<String, String> resultListener) {
        // No coupon or no meta id: false, and no request is sent.
        if (couponInfo == null || TextUtils.isEmpty(couponInfo.getCouponMetaId())) {
            return false;
        }
        ApiRequest request = ApiFactory.newJsonRequest("/coupon/applyCoupon");
        request.addParam("coupon_meta_id", couponInfo.getCouponMetaId());
        request.send(new EmptyBodyParser(), new BaseRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                if (resultListener != null) {
                    // on success the envelope's "" holds the code 0, not a message
                    resultListener.onInput("");
                }
            }

            @Override
            public void onFailure(ApiResponse<Object> response) {
                if (resultListener != null) {
                    // The error's message, or null when the response or its error is missing; a
                    // null listener skips reporting.
                    resultListener.onResult(response != null && response.getError() != null ? response.getError().getMessage() : null);
                }
            }
        });
        // True means only that the claim was sent; its outcome comes later through the listener.
        return true;
    }
}
