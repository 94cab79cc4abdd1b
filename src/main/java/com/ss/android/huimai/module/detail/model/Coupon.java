/*
 * Holds one coupon record read from a JSON object, with one field per JSON key and getters for the
 * subset callers read. `initFromJson` fills every field from its snake_case key: absent string
 * keys become "", absent int keys become 0 and an absent discount becomes NaN. `getTypeCode` turns
 * the raw `type` value into a small code from its last decimal digit. Each non-trivial method
 * first asks the Robust patch proxy whether a replacement is installed for it; if so, the call is
 * forwarded and the local body is skipped.
 */
package com.ss.android.huimai.module.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;
import com.evsaria.android.utils.log.DebugLog;

import org.json.JSONObject;

public class Coupon implements JsonModel {

    /**
     * Patch redirect checked at the start of `initFromJson` and `getTypeCode`; while it leaves
     * those calls unsupported, the local code runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 优惠券id
     */
    private String couponId;
    /**
     * 优惠券所属可领优惠券id
     */
    private String couponMetaId;
    /**
     * 优惠券开始时间
     */
    private String startTime;
    /**
     * 优惠券过期时间
     */
    private String expireTime;
    /**
     * 优惠券时效类型
     */
    private int periodType;
    /**
     * 优惠券有效期
     */
    private String validPeriod;
    /**
     * 领券开始时间
     */
    private String startApplyTime;
    /**
     * 领券结束时间
     */
    private String endApplyTime;
    /**
     * 券名字
     */
    private String couponName;
    /**
     * 券描述
     */
    private String description;
    /**
     * 券使用 url
     */
    private String url;
    /**
     * 优惠券创建人 ID
     */
    private String opId;
    /**
     * 优惠券创建人名称
     */
    private String opName;
    /**
     * 券使用面额门槛
     */
    private int threshold;
    /**
     * 券抵扣面额
     */
    private int credit;
    /**
     * 总发放数
     */
    private int totalAmount;
    /**
     * 剩余未领数量
     */
    private int leftAmount;
    /**
     * 最大可领取优惠券张数
     */
    private int maxApplyTimes;
    /**
     * 每天最大发放张数
     */
    private int dayMaxApplyTimes;
    /**
     * 优惠券类型，个位数为类型码
     */
    private int type;
    /**
     * 优惠券配置明细
     */
    private String typeDetail;
    /**
     * Read through `optDouble` and narrowed to float, so an absent or non-numeric "discount" key
     * leaves NaN here, not 0.
     */
    private float discount;
    /**
     * 优惠券创建时间
     */
    private String createTime;
    /**
     * 优惠券更新时间
     */
    private String updateTime;
    /**
     * 店铺ID
     */
    private String shopId;
    private int maxDiscountLimit;
    /**
     * 优惠券已被使用张数
     */
    private int usedAmount;
    private int subType;
    private int payType;
    /**
     * 店铺名称
     */
    private String shopName;
    /**
     * 优惠券类型对应名称
     */
    private String typeString;
    /**
     * 什么券组成
     */
    private String whatCoupon;
    /**
     * 优惠券状态
     */
    private int couponMetaStatus;
    /**
     * 优惠券字符串
     */
    private String couponString;

    /**
     * Overwrites all fields on each call, so parsing twice leaves only the second object's values.
     * The argument is dereferenced without a null check, so a null object throws
     * `NullPointerException` once the patch guard has passed.
     */
    @Override
    public void initFromJson(JSONObject jsonData) throws IllegalStateException {
        // When the patch proxy supports this method, the patched version does the parsing and none
        // of the assignments below run.
        if (PatchProxy.isSupport(new Object[]{jsonData}, this, changeQuickRedirect, false, 537, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonData}, this, changeQuickRedirect, false, 537, new Class[]{JSONObject.class}, void.class);
            return;
        }
        couponId = jsonData.optString("id");
        couponMetaId = jsonData.optString("coupon_meta_id");
        startTime = jsonData.optString("start_time");
        expireTime = jsonData.optString("expire_time");
        periodType = jsonData.optInt("period_type");
        validPeriod = jsonData.optString("valid_period");
        startApplyTime = jsonData.optString("start_apply_time");
        endApplyTime = jsonData.optString("end_apply_time");
        couponName = jsonData.optString("coupon_name");
        description = jsonData.optString("description");
        url = jsonData.optString("url");
        opId = jsonData.optString("op_id");
        opName = jsonData.optString("op_name");
        threshold = jsonData.optInt("threshold");
        credit = jsonData.optInt("credit");
        totalAmount = jsonData.optInt("total_amount");
        leftAmount = jsonData.optInt("left_amount");
        maxApplyTimes = jsonData.optInt("max_apply_times");
        dayMaxApplyTimes = jsonData.optInt("day_max_apply_times");
        type = jsonData.optInt("type");
        typeDetail = jsonData.optString("type_detail");
        // optDouble returns NaN for a missing key; the cast keeps NaN, so callers comparing
        // discount with 0 must allow for it.
        discount = (float)jsonData.optDouble("discount");
        createTime = jsonData.optString("create_time");
        updateTime = jsonData.optString("update_time");
        shopId = jsonData.optString("shop_id");
        maxDiscountLimit = jsonData.optInt("max_discount_limit");
        usedAmount = jsonData.optInt("used_amount");
        subType = jsonData.optInt("sub_type");
        payType = jsonData.optInt("pay_type");
        shopName = jsonData.optString("shop_name");
        typeString = jsonData.optString("type_string");
        whatCoupon = jsonData.optString("what_coupon");
        couponMetaStatus = jsonData.optInt("coupon_meta_status");
        couponString = jsonData.optString("coupon_string");
    }

    /**
     * Always false, so no coupon is ever rejected by this check regardless of which keys were
     * present.
     */
    @Override
    public boolean isInvalid() {
        return false;
    }

    public String getCouponMetaId() {
        return couponMetaId;
    }

    public String getWhatCoupon() {
        return whatCoupon;
    }

    public String getShopName() {
        return shopName;
    }

    public int getPeriodType() {
        return periodType;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public String getTypeString() {
        return typeString;
    }

    public float getDiscount() {
        return discount;
    }

    public String getCouponName() {
        return couponName;
    }

    /**
     * Returns the last decimal digit of `type` when it is 1, 2 or 3, and -1 otherwise. For
     * example, 12 gives 2, 31 gives 1, 15 gives -1, 10 gives -1, and 0 gives -1. A missing "type"
     * key parses as 0 and so also yields -1.
     */
    public int getTypeCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 538, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 538, new Class[0], int.class);
        }
        // Rejecting non-positive values first matters because Java's `%` keeps the sign of the
        // dividend: -11 % 10 is -1, which would otherwise reach the switch as a negative digit.
        if (type <= 0) {
            return -1;
        }
        try {
            int typeCode = type % 10;
            switch (typeCode) {
                case 1:
                case 2:
                case 3:
                    return typeCode;
                default:
                    return -1;
            }
        } catch (Exception e) {
            DebugLog.logThrowable("Coupon", e);
        }
        return -1;
    }

    public int getCredit() {
        return credit;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getThreshold() {
        return threshold;
    }
}
