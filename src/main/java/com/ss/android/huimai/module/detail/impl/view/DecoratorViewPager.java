/*
 * ViewPager that keeps touches from its parent and hands them back once a gesture turns mostly
 * vertical, by the same accumulated-distance rule as DecoratorRecyclerView. DOWN resets the
 * totals, MOVE adds absolute steps and re-judges only while the flag is false, and UP or CANCEL
 * clears the flag for the next gesture.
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

public class DecoratorViewPager extends ViewPager {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * True at construction, so the first gesture skips the direction check entirely.
   */
  private boolean scrollingHorizontally = true;
  private float lastX;
  private float lastY;
  private float totalDx;
  private float totalDy;

  public DecoratorViewPager(@NonNull Context context) {
    super(context);
  }

  public DecoratorViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 381, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
      return (Boolean)PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 381, new Class[]{MotionEvent.class}, Boolean.TYPE);
    } else {
      // Asked on every event, so a release made on one MOVE is undone at the start of the next
      // event.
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
            // Vertical travel must stay under half the horizontal travel: dx 30 and dy 14 latches
            // horizontal, while dy 15 lets the parent intercept.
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
      // Paging itself is left to ViewPager; only the parent's interception flag changes here.
      return super.dispatchTouchEvent(ev);
    }
  }
}
