package com.ss.android.huimai.module.detail.impl.dialog.coupon.contract;

import android.content.Context;

import com.ss.android.huimai.module.detail.model.Coupon;
import com.ss.android.huimai.module.detail.model.CouponList;
import com.evsaria.android.base.model.listener.Listener;

/**
 * Pairs the coupon dialog, which is the view, with its presenter.
 */
public class CouponContract {

    /**
     * GainCouponDialog calls attachView from requestCoupon, and setCoupons at the start of every
     * bindCoupons with a non-null list.
     */
    public interface CouponPresenter{
        /**
         * 将view 绑定到 presenter 上
         * @param couponView couponview
         */
        void attachView(String productId, CouponContract.CouponView couponView);

        /**
         * 设置优惠券数据
         * @param couponList 优惠券列表
         */
        void setCoupons(CouponList couponList);

        /**
         * 领取优惠券
         * @param context       context
         * @param couponInfo    优惠券的数据
         * @param resultListner 领取优惠券的成功失败回调
         */
        boolean receiveCoupon(Context context, Coupon couponInfo, Listener<String, String> resultListner);
    }

    public interface CouponView {

        void showEmptyView();

        /**
         * GainCouponDialog returns false only for a null list, and then leaves its content
         * unchanged.
         */
        boolean bindCoupons(CouponList coupons);
    }
}
