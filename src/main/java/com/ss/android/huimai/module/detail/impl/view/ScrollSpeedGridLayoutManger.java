/*
 * Grid layout manager whose smooth scrolling runs through a custom LinearSmoothScroller that times
 * very long scrolls as if they were a few pixels. Distant targets are therefore reached almost at
 * once, while short scrolls keep the normal speed. The scroller asks this manager for the
 * direction toward the target, and every method first checks PatchProxy for a replacement body.
 */
package com.ss.android.huimai.module.detail.impl.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollSpeedGridLayoutManger extends GridLayoutManager{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses the default vertical grid with the given number of spans.
     */
    public ScrollSpeedGridLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Builds a new scroller for each call, aims it at the adapter position and hands it to
     * startSmoothScroll, which stops any smooth scroll already running.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, 528, new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, 528, new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()){
            public static ChangeQuickRedirect changeQuickRedirect;
            // Only distances strictly above 9000 px are shortened: 9000 keeps its normal time,
            // while 12000 is timed like 3 px.
            @Override
            public int calculateTimeForScrolling(int dx){
                if (PatchProxy.isSupport(new Object[]{new Integer(dx)}, this, changeQuickRedirect, false, 529, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                    return ((Integer)PatchProxy.accessDispatch(new Object[]{new Integer(dx)}, this, changeQuickRedirect, false, 529, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
                }

                // Very long distances are timed as a tiny one so the jump is almost instant
                if (dx > 9000){
                    dx = 3;
                }
                return super.calculateTimeForScrolling(dx);
            }
            // Delegates to the layout manager, whose vector follows the grid's orientation and
            // layout direction and tells the scroller which way to move before the target is laid
            // out.
            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition){
                if (PatchProxy.isSupport(new Object[]{new Integer(targetPosition)}, this, changeQuickRedirect, false, 530, new Class[]{Integer.TYPE}, PointF.class)) {
                    return (PointF)PatchProxy.accessDispatch(new Object[]{new Integer(targetPosition)}, this, changeQuickRedirect, false, 530, new Class[]{Integer.TYPE}, PointF.class);
                }

                return ScrollSpeedGridLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }
        };

        // The target must be set before starting, since the scroller uses it to detect when the
        // target view has been laid out.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
