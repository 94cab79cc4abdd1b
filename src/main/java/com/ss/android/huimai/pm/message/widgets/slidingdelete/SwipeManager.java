/*
 * Holds the single currently open row for every SwipeDeleteView in the process: a row registers
 * itself when it finishes opening and empties the slot when it finishes closing. Other rows call
 * canInteract to refuse touches and closeOpenView to shut that row first.
 */
package com.ss.android.huimai.pm.message.widgets.slidingdelete;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwipeManager {
    public static ChangeQuickRedirect redirect;
    /**
     * Null when no row is open; set and emptied from SwipeDeleteView's position callback.
     */
    private SwipeDeleteView openView;

    private SwipeManager() {
    }

    public static SwipeManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, redirect, true, 2487, new Class[0], SwipeManager.class)) {
            return (SwipeManager) PatchProxy.accessDispatch(new Object[0], null, redirect, true, 2487, new Class[0], SwipeManager.class);
        }
        // The nested holder class creates the instance on first access, and class initialization
        // makes that happen only once.
        return InstanceHolder.INSTANCE;
    }

    public void setOpenView(SwipeDeleteView swipeLayout) {
        this.openView = swipeLayout;
    }

    public void closeOpenView() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2488, new Class[0], Void.TYPE);
        } else if (openView != null) {
            // Only starts the close animation; the slot is emptied later, when that row reaches
            // left 0.
            openView.close();
        }
    }

    public void resetOpenViewState() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2489, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2489, new Class[0], Void.TYPE);
        } else if (openView != null) {
            openView.resetState();
        }
    }

    private static class InstanceHolder {
        private static SwipeManager INSTANCE = new SwipeManager();
    }

    /**
     * Any row that finishes closing empties the slot, even if it is not the registered row.
     */
    public void clear() {//当关闭时情况
        openView = null;
    }

    public boolean canInteract(SwipeDeleteView swipeLayout) {
        if (null == openView) return true;//表示当前无打开的Item，先执行SwipeLayout自身判断
        // True when nothing is open, or when the caller is the open row itself, compared by
        // identity.
        return openView == swipeLayout ? true : false;
    }

}
