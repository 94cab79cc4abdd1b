/*
 * Gson-mapped result of a cart edit, holding the new total amount, total discount and coupon list,
 * and Serializable so it can travel through Java serialization.
 */
package com.ss.android.huimai.pi_cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EditCartData implements Serializable {

    @SerializedName("total_amount")
    private int totalAmount;

    @SerializedName("total_discount_amount")
    private String totalDiscountAmount;

    /**
     * Filled from the shop_coupon_map key; because the field is a List, Gson expects a JSON array
     * under that key.
     */
    @SerializedName("shop_coupon_map")
    private List<ShoppingCart.Coupon> couponList;

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public void setTotalDiscountAmount(String totalDiscountAmount) {
        this.totalDiscountAmount = totalDiscountAmount;
    }

    public List<ShoppingCart.Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<ShoppingCart.Coupon> couponList) {
        this.couponList = couponList;
    }
}
