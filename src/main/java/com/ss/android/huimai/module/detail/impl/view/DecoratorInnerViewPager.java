/*
 * Gives a parent the gesture unless it is a horizontal swipe this ViewPager can use. Every event
 * first tells the parent not to intercept. During a move, a gesture whose summed travel is mostly
 * horizontal keeps that block, and any other gesture lifts it. On the first page, a move to the
 * right also lifts the block, so the parent can take a swipe toward a page that does not exist.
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

public class DecoratorInnerViewPager extends ViewPager {

    public static ChangeQuickRedirect quickRedirect;

    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;
    /**
     * Starts true, so moves in the first gesture never reach the check. UP and CANCEL set it to
     * false, so each later gesture is checked on every move until a check sets it true; it then
     * stays true until that gesture ends.
     */
    private boolean intercept = true;

    public DecoratorInnerViewPager(@NonNull Context context) {
        super(context);
    }

    public DecoratorInnerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, quickRedirect, false, 501, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, quickRedirect, false, 501, new Class[]{MotionEvent.class}, Boolean.TYPE);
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
                if (!intercept) {
                    // curX is compared with the previous event's x, because lastX is updated only
                    // after this check. Example: totals of dx 40 and dy 15 give 15 < 20, which
                    // counts as horizontal; on page 0, moving from x 190 to 200 (to the right)
                    // still lets the parent intercept.
                    if (totalDy < totalDx * 0.5 && (getCurrentItem() != 0 || curX < lastX)) {
                        intercept = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        intercept = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                lastX = curX;
                lastY = curY;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
