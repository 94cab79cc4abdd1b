/*
 * Lets the parent intercept a touch only when the move is not mostly horizontal. Every event first
 * asks the parent not to intercept. On ACTION_MOVE, the absolute x and y steps are summed from
 * ACTION_DOWN onward. While intercept is false, the ratio of those totals decides on each move
 * whether the block on the parent stays or is lifted.
 */
package com.ss.android.huimai.module.detail.impl.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DecoratorOutViewPager extends ViewPager {

    public static ChangeQuickRedirect quickRedirect;

    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;
    /**
     * Starts true, so moves in the first gesture never reach the check. UP and CANCEL reset it to
     * false, and a move that finds the gesture horizontal sets it true for the rest of that
     * gesture.
     */
    private boolean intercept = true;

    public DecoratorOutViewPager(@NonNull Context context) {
        super(context);
    }

    public DecoratorOutViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, quickRedirect, false, 502, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, quickRedirect, false, 502, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                totalDx += Math.abs(curX - lastX);
                totalDy += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                if (!intercept) {
                    // A gesture is horizontal when the summed y travel is under half the summed x
                    // travel: dx 30 with dy 14 gives 14 < 15 and keeps the block, while dy 16
                    // lifts it. Unlike the inner pager, the current page plays no part here.
                    if (totalDy < totalDx * 0.5) {
                        intercept = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        intercept = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
