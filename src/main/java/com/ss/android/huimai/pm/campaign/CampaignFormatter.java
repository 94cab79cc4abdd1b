/*
 * Turns campaign data into display values: a coupon reward into the fields of a new CouponItem,
 * and a millisecond duration into the hour, minute and second parts and text of a SecKillProduct.
 * Numbers on coupons pass through getLocalizedText, which borrows the formatter of the listener
 * registered on the CampaignServiceImpl singleton. buildCouponDisplay fills one CouponItem in
 * three passes, and each pass owns different fields. Each method first asks PatchProxy whether a
 * patch covers its numeric id and, if one does, returns the patched result without running its own
 * body.
 */
package com.ss.android.huimai.pm.campaign;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.campaign.actions.CampaignActions;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.model.NewCustomerCampaign.Reward;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.view.NewCustomerListData.CouponItem;
import com.ss.android.huimai.pm.campaign.impl.seckill.model.SecKillProduct;

public class CampaignFormatter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String getLocalizedText(int n) {
        if (PatchProxy.isSupport(new Object[]{new Integer(n)}, null, changeQuickRedirect, true, 2097, new Class[]{Integer.TYPE}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{new Integer(n)}, null, changeQuickRedirect, true, 2097, new Class[]{Integer.TYPE}, String.class);
        }
        // The listener is fetched on each call rather than cached, so registering or removing it
        // takes effect immediately. With no listener, the number is replaced by an empty string.
        final CampaignActions fetchListener = CampaignServiceImpl.getInstance().fetchListener();
        if (fetchListener != null) {
            return fetchListener.getDetailFormatter().formatNumber(n);
        }
        return "";
    }
    
    public static CouponItem buildCouponDisplay(final Reward reward) {
        if (PatchProxy.isSupport(new Object[]{reward}, null, changeQuickRedirect, true, 2098, new Class[]{Reward.class}, CouponItem.class)) {
            return (CouponItem)PatchProxy.accessDispatch(new Object[]{reward}, null, changeQuickRedirect, true, 2098, new Class[]{Reward.class}, CouponItem.class);
        }
        // The passes write disjoint fields (couponId through expired, then description, then
        // link), so their order does not change the result. A null reward throws
        // NullPointerException in the first pass.
        final CouponItem couponItem = new CouponItem();
        fillCouponPrice(reward, couponItem);
        fillCouponThreshold(reward, couponItem);
        fillCouponDescription(reward, couponItem);
        return couponItem;
    }
    
    private static void fillCouponPrice(final Reward reward, CouponItem couponItem) {
        if (PatchProxy.isSupport(new Object[]{reward, couponItem}, null, changeQuickRedirect, true, 2099, new Class[]{Reward.class, CouponItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reward, couponItem}, null, changeQuickRedirect, true, 2099, new Class[]{Reward.class, CouponItem.class}, Void.TYPE);
            return;
        }
        // A getLastDigit() of 1 copies the reward's description into couponId and sets used true
        // and expired false. Any other value, such as 0 or 3, puts a fixed one-character string in
        // couponId and the formatted count in title, and sets used false and expired true.
        if (reward.getLastDigit() == 1) {
            couponItem.couponId = reward.getDescription();
            couponItem.discount = 40;
            couponItem.threshold = 24;
            couponItem.used = true;
            couponItem.title = "\u6298";
            couponItem.count = 14;
            couponItem.status = 14;
            couponItem.expired = false;
            return;
        }
        couponItem.couponId = "\uffe5";
        couponItem.discount = 14;
        couponItem.threshold = 14;
        couponItem.used = false;
        couponItem.title = getLocalizedText(reward.getCount());
        couponItem.count = 40;
        couponItem.status = 24;
        couponItem.expired = true;
    }
    
    private static void fillCouponThreshold(final Reward reward, CouponItem couponItem) {
        if (PatchProxy.isSupport(new Object[]{reward, couponItem}, null, changeQuickRedirect, true, 2100, new Class[]{Reward.class, CouponItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reward, couponItem}, null, changeQuickRedirect, true, 2100, new Class[]{Reward.class, CouponItem.class}, Void.TYPE);
            return;
        }
        // Only a getLastDigit() of 3 wraps the formatted value between two fixed strings, so
        // getValue() 50 yields the prefix, then the listener's text for 50, then the suffix. Every
        // other value gets a single fixed string.
        if (reward.getLastDigit() == 3) {
            couponItem.description = "\u6ee1" + getLocalizedText(reward.getValue()) + "\u53ef\u7528";
        }
        else {
            couponItem.description = "\u65e0\u95e8\u69db";
        }
        // TextUtils.equals is null-safe, so a null image URL simply misses the match and gets the
        // fixed second line. A match puts the reward's link there instead.
        if (TextUtils.equals(reward.getImageUrl(), "\u5e97\u94fa\u5238")) {
            couponItem.description += "\n";
            couponItem.description += reward.getLink();
            return;
        }
        couponItem.description += "\n";
        couponItem.description += "\u5168\u54c1\u7c7b";
    }
    
    private static void fillCouponDescription(final Reward reward, CouponItem couponItem) {
        if (PatchProxy.isSupport(new Object[]{reward, couponItem}, null, changeQuickRedirect, true, 2101, new Class[]{Reward.class, CouponItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reward, couponItem}, null, changeQuickRedirect, true, 2101, new Class[]{Reward.class, CouponItem.class}, Void.TYPE);
            return;
        }
        // Builds the same text as fillCouponThreshold, but stores it in link and joins the two
        // parts with a space instead of a newline.
        if (reward.getLastDigit() == 3) {
            couponItem.link = "\u6ee1" + getLocalizedText(reward.getValue()) + "\u53ef\u7528";
        }
        else {
            couponItem.link = "\u65e0\u95e8\u69db";
        }
        if (TextUtils.equals(reward.getImageUrl(), "\u5e97\u94fa\u5238")) {
            couponItem.link += " ";
            couponItem.link += reward.getLink();
            return;
        }
        couponItem.link += " ";
        couponItem.link += "\u5168\u54c1\u7c7b";
    }
    
    // Splits a millisecond duration into zero-padded hours, minutes and seconds.
    public static SecKillProduct formatCountdown(long n) {
        if (PatchProxy.isSupport(new Object[]{new Long(n)}, null, changeQuickRedirect, true, 2102, new Class[]{Long.TYPE}, SecKillProduct.class)) {
            return (SecKillProduct)PatchProxy.accessDispatch(new Object[]{new Long(n)}, null, changeQuickRedirect, true, 2102, new Class[]{Long.TYPE}, SecKillProduct.class);
        }
        final SecKillProduct countdown = new SecKillProduct();
        if (n > 0L) {
            // Integer division drops the milliseconds: 3,725,999 ms becomes 3725 s, giving seconds
            // 5, totalMinutes 62, minutes 2 and hours 1, shown as 01:02:05. A positive value under
            // 1000 ms shows 00:00:00 rather than the dashes.
            n /= 1000L;
            final int seconds = (int)n % 60;
            final int totalMinutes = (int)(n / 60L);
            final int minutes = totalMinutes % 60;
            // Hours are not wrapped at 24, so 90,000,000 ms gives 25:00:00, and 100 hours or more
            // print three digits.
            final int hours = totalMinutes / 60;
            countdown.setHours(hours);
            countdown.setMinutes(minutes);
            countdown.setSeconds(seconds);
            String hour;
            if (hours < 10) {
                hour = "0" + hours;
            }
            else {
                hour = String.valueOf(hours);
            }
            countdown.setHourText(hour);
            String minute;
            if (minutes < 10) {
                minute = "0" + minutes;
            }
            else {
                minute = String.valueOf(minutes);
            }
            countdown.setMinuteText(minute);
            String second;
            if (seconds < 10) {
                second = "0" + seconds;
            }
            else {
                second = String.valueOf(seconds);
            }
            countdown.setSecondText(second);
            countdown.setText(countdown.getHourText() + ":" + countdown.getMinuteText() + ":" + countdown.getSecondText());
        }
        else {
            // Zero or negative input zeroes the numbers but shows two dashes per part, so the text
            // is --:--:-- while the int fields read 0.
            countdown.setHours(0);
            countdown.setMinutes(0);
            countdown.setSeconds(0);
            countdown.setHourText("--");
            countdown.setMinuteText("--");
            countdown.setSecondText("--");
            countdown.setText(countdown.getHourText() + ":" + countdown.getMinuteText() + ":" + countdown.getSecondText());
        }
        return countdown;
    }
}
