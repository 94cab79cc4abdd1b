/*
 * Builds the display strings for a coupon card, namely name, usage condition and validity period,
 * as static helpers the dialog calls while filling a card. Each method first goes through the
 * PatchProxy guard and otherwise reads only the Coupon's fields. A null coupon gives "" from
 * getCouponName and null from getValidityText, while getConditionText expects a non-null coupon.
 */
package com.ss.android.huimai.module.detail.impl.dialog.coupon.widget;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.impl.DetailFormatUtils;
import com.ss.android.huimai.module.detail.model.Coupon;
import com.evsaria.android.utils.log.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CouponTextHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取使用条件文字（eg:满100可用）
     *
     * @return 使用条件文字
     */
    public static String getConditionText(Coupon couponInfo) {
        if (PatchProxy.isSupport(new Object[]{couponInfo}, null, changeQuickRedirect, true, 488, new Class[]{Coupon.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{couponInfo}, null, changeQuickRedirect, true, 488, new Class[]{Coupon.class}, String.class);
        } else {
            // Only type 3 has a spending threshold, shown in yuan through formatPriceYuan; every
            // other type reads as 无门槛.
            if (couponInfo.getTypeCode() == 3) {
                return "满" + DetailFormatUtils.formatPriceYuan(couponInfo.getThreshold()) + "可用";
            }
            return "无门槛";
        }
    }

    /**
     * 获取优惠券名字
     */
    public static String getCouponName(Coupon couponInfo) {
        if (PatchProxy.isSupport(new Object[]{couponInfo}, null, changeQuickRedirect, true, 489, new Class[]{Coupon.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{couponInfo}, null, changeQuickRedirect, true, 489, new Class[]{Coupon.class}, String.class);
        } else {
            if (couponInfo == null) {
                return "";
            }

            // TextUtils.equals is null-safe, so a missing kind simply falls through to the coupon
            // name; shop coupons show the shop name instead.
            if (TextUtils.equals(couponInfo.getWhatCoupon(), "店铺券")) {
                return couponInfo.getShopName();
            } else {
                return couponInfo.getCouponName();
            }
        }
    }

    /**
     * 获取优惠券时间
     *
     * @param received 优惠券是否被领取
     * @param coupon   优惠券信息
     * @return 优惠券时间
     */
    public static String getValidityText(boolean received, Coupon coupon) {
        if (PatchProxy.isSupport(new Object[]{new Byte(received ? (byte) 1 : (byte) 0), coupon}, null, changeQuickRedirect, true, 490, new Class[]{boolean.class, Coupon.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(received ? (byte) 1 : (byte) 0), coupon}, null, changeQuickRedirect, true, 490, new Class[]{boolean.class, Coupon.class}, String.class);
        } else {
            if (coupon == null) {
                return null;
            }
            int periodType = coupon.getPeriodType();
            // A claimed coupon always shows its date range, whatever its period type; an unclaimed
            // type 1 does too. An empty end date skips the range and ends with "".
            if (periodType == 1 || received) {
                String validStartDate = coupon.getStartTime();
                String validEndDate = coupon.getExpireTime();
                if (!TextUtils.isEmpty(validEndDate)) {
                    try {
                        return "有效期" + formatDate(validStartDate) + "-" + formatDate(validEndDate);
                    } catch (Exception e) {
                        // A date that fails to parse is logged and the method falls through to
                        // return "".
                        DebugLog.logThrowable("CouponTextHelper", e);
                    }
                }
            } else if (periodType == 2) {
                // Only for an unclaimed type 2 coupon, which has a day count instead of fixed
                // dates.
                return "领取后" + coupon.getValidPeriod() + "天有效";
            }

            return "";
        }
    }

    /**
     * 将 "yyyy-MM-dd HH:mm:ss" 格式的时间转换为 "年.月.日"
     */
    private static String formatDate(String time) throws Exception {
        if (PatchProxy.isSupport(new Object[]{time}, null, changeQuickRedirect, true, 491, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{time}, null, changeQuickRedirect, true, 491, new Class[]{String.class}, String.class);
        }
        // Both parsing and the calendar use the device's default time zone, so the day does not
        // shift between them; Locale.CHINA fixes the pattern's locale.
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        // Calendar months are zero-based, hence the +1; month and day print without leading zeros,
        // so the fifth day shows as 5, not 05.
        int month = calendar.get(Calendar.MONTH) + 1;
        return calendar.get(Calendar.YEAR) + "." + month + "." + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
