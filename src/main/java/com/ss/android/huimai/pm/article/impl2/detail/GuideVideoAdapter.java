/*
 * Backs a multi-type recycler adapter with a GuideVideoDataHelper: accept keeps the helper and
 * passes its item list to setItems. The page counters are plain fields that nothing here reads or
 * updates, so callers must set and read them.
 */
package com.ss.android.huimai.pm.article.impl2.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.recycler.ValueCallback2;

import me.drakeet.multitype.MultiTypeAdapter;

public class GuideVideoAdapter extends MultiTypeAdapter implements ValueCallback2<GuideVideoDataHelper> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private GuideVideoDataHelper dataHelper;

    private int currentPage;
    private int totalPages;

    @Override
    public void accept(GuideVideoDataHelper dataHelper) {
        // When PatchProxy reports a replacement for method id 1801, the call is handed to it and
        // the helper is neither stored nor applied.
        if (PatchProxy.isSupport(new Object[]{dataHelper}, this, changeQuickRedirect, false, 1801, new Class[]{GuideVideoDataHelper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataHelper}, this, changeQuickRedirect, false, 1801, new Class[]{GuideVideoDataHelper.class}, Void.TYPE);
            return;
        }
        this.dataHelper = dataHelper;
        // getItems creates the list on demand, so setItems never receives null here.
        setItems(dataHelper.getItems());
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
