/*
 * Plain holder for a whole cart: a timestamp, a total amount, a discount amount, the ShoppingCart
 * entries and the products marked invalid. Each field sits behind a getter and setter that store
 * and return it with no checks.
 */
package com.ss.android.huimai.pi_cart.model;

import java.util.List;

public class CartInfo {

    /**
     * Boxed Long, so it can be null, unlike totalAmount, which defaults to 0.
     */
    private Long timestamp;
    private int totalAmount;
    /**
     * The discount total is kept as a String while totalAmount is an int, so it has to be parsed
     * before any arithmetic with it.
     */
    private String totalDiscountAmount;
    /**
     * Both lists stay null until set, and the getters hand back the stored list itself, so changes
     * made through it reach this object.
     */
    private List<ShoppingCart> carts;
    private List<ShoppingCart.CartInvalidProduct> invalidProducts;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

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

    public List<ShoppingCart> getCarts() {
        return carts;
    }

    public void setCarts(List<ShoppingCart> carts) {
        this.carts = carts;
    }

    public List<ShoppingCart.CartInvalidProduct> getInvalidProducts() {
        return invalidProducts;
    }

    public void setInvalidProducts(List<ShoppingCart.CartInvalidProduct> invalidProducts) {
        this.invalidProducts = invalidProducts;
    }

}
