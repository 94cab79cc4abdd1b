/*
 * Holds one page of GoodsInfo items together with an int total, both set by the constructor.
 */
package com.ss.android.huimai.pm.article.impl2.model;

import java.util.List;

public class ProductPage {
    public List<GoodsInfo> items;
    public int total;

    public ProductPage(List<GoodsInfo> items, int total) {
        this.items = items;
        this.total = total;
    }
}
