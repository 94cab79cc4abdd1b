/*
 * Splits a coupon response into two lists, coupons that can still be claimed and coupons that can
 * be used. `initFromJson` hands each list's key to `parseCouponList`, which builds a `Coupon` for
 * every object element. The getters turn a missing list into an empty one, but only the can-apply
 * getter stores the list it creates.
 */
package com.ss.android.huimai.module.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponList implements JsonModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null when "canApplyCoupon" was absent or not an array, until `getCanApplyCoupons` replaces
     * it with a stored empty list.
     */
    private List<Coupon> canApplyCoupons;
    /**
     * Null when "canUseCoupon" was absent or not an array; `getCanUseCoupons` never fills it in.
     */
    private List<Coupon> canUseCoupons;

    @Override
    public void initFromJson(JSONObject jsonData) throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{jsonData}, this, changeQuickRedirect, false, 539, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonData}, this, changeQuickRedirect, false, 539, new Class[]{JSONObject.class}, void.class);
            return;
        }
        canApplyCoupons = parseCouponList(jsonData, "canApplyCoupon");
        canUseCoupons = parseCouponList(jsonData, "canUseCoupon");
    }

    /**
     * Returns null when the key is missing or is not an array, and an empty list when the array
     * exists but has no object elements. Non-object elements such as numbers or nulls are skipped
     * without error. Kept coupons stay in array order, and none is filtered by `isInvalid`.
     */
    private List<Coupon> parseCouponList(JSONObject jsonData, String key) {
        if (PatchProxy.isSupport(new Object[]{jsonData, key}, this, changeQuickRedirect, false, 540, new Class[]{JSONObject.class,
                String.class}, List.class)) {
            return (List<Coupon>) PatchProxy.accessDispatch(new Object[]{jsonData, key}, this, changeQuickRedirect, false, 540, new Class[]{JSONObject.class,
                    String.class}, List.class);
        }
        JSONArray couponsJson = jsonData.optJSONArray(key);
        if (couponsJson != null) {
            List<Coupon> coupons = new ArrayList<>();
            for (int i = 0; i < couponsJson.length(); i++) {
                JSONObject couponJson = couponsJson.optJSONObject(i);
                if (couponJson != null) {
                    Coupon coupon = new Coupon();
                    coupon.initFromJson(couponJson);
                    coupons.add(coupon);
                }
            }
            return coupons;
        }
        return null;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    /**
     * Creates the empty list once and stores it in the field, so repeated calls return the same
     * list and items added to it persist.
     */
    public List<Coupon> getCanApplyCoupons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 541, new Class[0], List.class)) {
            return (List<Coupon>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 541, new Class[0], List.class);
        }
        if (canApplyCoupons == null) {
            canApplyCoupons = new ArrayList<>();
        }
        return canApplyCoupons;
    }

    /**
     * When no list was parsed this returns a fresh empty list on every call without storing it, so
     * anything added to the result is not seen by the next call.
     */
    public List<Coupon> getCanUseCoupons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 542, new Class[0], List.class)) {
            return (List<Coupon>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 542, new Class[0], List.class);
        }
        if (canUseCoupons == null) {
            return new ArrayList<>();
        }
        return canUseCoupons;
    }
}
