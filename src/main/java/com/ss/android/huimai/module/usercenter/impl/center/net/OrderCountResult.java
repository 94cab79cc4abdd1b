/*
 * Holds the per-status order counts that OrderCountParser fills from the response, as plain int
 * fields with getters and setters. Every count defaults to 0, and the class is Serializable so an
 * instance can be passed where serialization is required.
 */
package com.ss.android.huimai.module.usercenter.impl.center.net;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class OrderCountResult implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each field is filled from one JSON key in OrderCountParser: stockUp from stock_up, notPay
     * from not_pay, afterSale from after_sale, and the other two from keys of the same name.
     */
    private int stockUp; // 备货
    private int delivery; // 发货
    private int comment; // 评论
    private int notPay; //待付款
    private int afterSale; //售后

    public int getStockUp() {
        return stockUp;
    }

    public void setStockUp(int stockUp) {
        this.stockUp = stockUp;
    }

    public int getDelivery() {
        return delivery;
    }

    public void setDelivery(int delivery) {
        this.delivery = delivery;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getNotPay() {
        return notPay;
    }

    public void setNotPay(int notPay) {
        this.notPay = notPay;
    }

    public int getAfterSale() {
        return afterSale;
    }

    public void setAfterSale(int afterSale) {
        this.afterSale = afterSale;
    }
}
