package com.ss.android.huimai.pm.article.impl2.model;

public class PageInfo {
    private int width;
    private int height;
    private int right;
    private int left;
    private int top;
    private int bottom;

    /**
     * The argument order is left, right, top, bottom, width, height. Swapped ints
     * still compile, so check call sites.
     */
    public PageInfo(int left, int right, int top, int bottom, int width, int height) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.width = width;
        this.height = height;
    }

    public int getTop() {
        return this.top;
    }

    public int getBottom() {
        return this.bottom;
    }

    public int getLeft() {
        return this.left;
    }

    public int getRight() {
        return this.right;
    }
}
