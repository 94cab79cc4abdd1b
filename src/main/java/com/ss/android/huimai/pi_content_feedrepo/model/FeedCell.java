/*
 * Base cell for the feed list, holding a cell id and type with getters only; ArticleModel
 * overrides getCellType to derive its type instead.
 */
package com.ss.android.huimai.pi_content_feedrepo.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.huimai.rvcontainerbase.container.CellData;

public class FeedCell implements CellData {

    public static ChangeQuickRedirect changeQuickRedirect;

    private long cellId;

    private int cellType;

    @Override
    public int getCellType() {
        return cellType;
    }

    public long getCellId() {
        return cellId;
    }

}
