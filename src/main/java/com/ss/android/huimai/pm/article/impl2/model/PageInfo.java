package com.ss.android.huimai.pm.article.impl2.model;

public class PageInfo {
    private int extraCount;
    private int extraFlag;
    private int limit;
    private int offset;
    private int page;
    private int pageCount;

    /**
     * The argument order is offset, limit, page, pageCount, extraCount, extraFlag. Swapped ints
     * still compile, so check call sites.
     */
    public PageInfo(int offset, int limit, int page, int pageCount, int extraCount, int extraFlag) {
        this.offset = offset;
        this.limit = limit;
        this.page = page;
        this.pageCount = pageCount;
        this.extraCount = extraCount;
        this.extraFlag = extraFlag;
    }

    public int getPage() {
        return this.page;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getLimit() {
        return this.limit;
    }
}
