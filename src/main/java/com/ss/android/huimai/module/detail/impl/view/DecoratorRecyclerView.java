/*
 * RecyclerView that decides from the accumulated finger movement of each gesture whether its
 * parent may take the touch. Every event first asks the parent not to intercept. DOWN resets the
 * totals, MOVE adds the absolute x and y steps and re-judges the direction, and UP or CANCEL
 * clears the flag so the next gesture is judged again.
 */
package com.ss.android.huimai.module.detail.impl.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DecoratorRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts true, so the first gesture after construction keeps the touch without the ratio
     * check; once true within a gesture, MOVE stops re-judging until UP or CANCEL.
     */
    private boolean scrollingHorizontally = true;
    private float lastX;
    private float lastY;
    /**
     * Sums of absolute steps, so back-and-forth motion adds up instead of cancelling out.
     */
    private float totalDx;
    private float totalDy;

    public DecoratorRecyclerView(Context context) {
        super(context);
    }

    public DecoratorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DecoratorRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When PatchProxy reports a redirect for this method, its result replaces the body below.
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 380, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 380, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // Runs on every event, before a MOVE may release the parent again below.
            getParent().requestDisallowInterceptTouchEvent(true);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    totalDy = 0;
                    totalDx = 0;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float thisX = ev.getX();
                    float thisY = ev.getY();

                    totalDx += Math.abs(thisX - lastX);
                    totalDy += Math.abs(thisY - lastY);

                    lastX = thisX;
                    lastY = thisY;

                    // Keep the touch while the gesture is mostly horizontal, otherwise let the parent intercept
                    if (!scrollingHorizontally) {
                        // Example: totalDx 40 and totalDy 15 gives 15 < 20, so the flag latches;
                        // totalDy 25 is not below 20, so the parent may intercept and the next
                        // MOVE checks again.
                        if (totalDy < totalDx * 0.5) {
                            scrollingHorizontally = true;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            scrollingHorizontally = false;
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    scrollingHorizontally = false;
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
    }
}
