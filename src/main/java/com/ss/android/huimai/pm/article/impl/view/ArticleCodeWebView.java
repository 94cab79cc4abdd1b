/*
 * Vertical nested-scrolling WebView that shares one touch gesture with an enclosing
 * ArticleScrollParent. While that parent is scrolled below its top, or while the page sits at its
 * bottom and the finger moves up, each move delta goes to the parent through
 * dispatchNestedPreScroll and the WebView does not see the move. When the finger lifts at the
 * bottom after an upward swipe faster than the system minimum, the speed is offered to the parent
 * as a fling. Fields such as lastY, velocity and the velocity tracker carry state between calls,
 * so events must arrive in gesture order: down, moves, then up or cancel.
 */
package com.ss.android.huimai.pm.article.impl.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.evsaria.android.uikit.webview.SSWebView;
import com.ss.android.huimai.pm.handykit.impl.HandyKitLog;

public class ArticleCodeWebView extends SSWebView implements NestedScrollingChild {
    private int downY;
    /**
     * Raw screen Y of the previous event in this gesture. Screen coordinates do not shift when the
     * parent scrolls this view, so move deltas stay true.
     */
    private int lastY;
    private NestedScrollingChildHelper nestedScrollingHelper;
    private final int[] scrollOffset = new int[2];

    public static interface OnScrollChangeListener {
        public void onScrolled(ArticleCodeWebView view, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener scrollChangeListener;

    public ArticleCodeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper has to exist before setNestedScrollingEnabled runs, because that override
        // forwards to it.
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        // Density-scaled pixel thresholds: the maximum caps tracker speeds and the minimum gates
        // the fling on lift.
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        Log.e("CodeWebView", "minVelocity:" + minFlingVelocity + ",mMaxVelocity:" + maxFlingVelocity);
    }

    public ArticleCodeWebView(Context context) {
        this(context, null);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    private ArticleScrollParent parentScrollView;

    /**
     * The nearest ArticleScrollParent ancestor is found once and cached. While none exists the
     * cache stays null, so the walk runs again on the next call.
     */
    public ArticleScrollParent getParentScrollView() {
        if (parentScrollView == null) {
            parentScrollView = findParentScrollView(this);
        }
        return parentScrollView;
    }

    /**
     * Starts one level above the given parent and recurses up the hierarchy, returning null on
     * reaching the root.
     */
    public ArticleScrollParent findParentScrollView(ViewParent viewParent) {
        ViewParent parent = viewParent.getParent();
        if (parent == null) {
            return null;
        } else if (parent instanceof ArticleScrollParent) {
            return (ArticleScrollParent) parent;
        } else {
            return findParentScrollView(parent);
        }
    }

    private boolean isScrollStarted;

    private VelocityTracker velocityTracker;

    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int touchSlop;
    private float lastFlingVelocity = -1;
    private int minFlingVelocity, maxFlingVelocity;
    /**
     * Cleared on ACTION_DOWN, so ACTION_UP only sees a value set by moves of the current gesture.
     */
    float velocity;
    /**
     * Out array that the helper fills with the amount the parent used. It is reused so that each
     * move does not allocate.
     */
    private final int[] scrollConsumed = new int[2];

    /**
     * Content height is in CSS pixels, so multiplying it by the scale gives screen pixels. For
     * example, content 1000 at scale 2 gives 2000; with height 800 and scrollY 1197 the offset is
     * 1997, a gap of 3, so this counts as the bottom.
     */
    public boolean isAtBottom() {
        float range = getContentHeight() * getScale();
        int offset = getHeight() + getScrollY();
        if (Math.abs(range - offset) < 5.0F) {  //标准差在5个像素之内认为到达底部
            Log.e("CodeWebView", "WebView滑动到了底端");
            return true;
        }
        return false;
    }

    /**
     * Uses the full vertical scroll range as the target Y.
     */
    public void scrollToBottom() {
        final int verticalScrollRange = computeVerticalScrollRange();
        HandyKitLog.logDebug("CodeWebView", "verticalScrollRange:" + verticalScrollRange);
        scrollTo(0, verticalScrollRange);
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        MotionEventCompat.getActionIndex(ev);

        int moveY;
        boolean startScroll = false;
        boolean postEvent = true;
        // The tracker is obtained once and reused across gestures. resetTouch only clears it.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        switch (action) {
            // Per-gesture state is reset. Super gets the down event here, and postEvent is cleared
            // so the event is not delivered a second time below.
            case MotionEvent.ACTION_DOWN:
                isScrollStarted = false;
                velocity = 0;
                downY = lastY = (int) ev.getRawY();
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                super.onTouchEvent(ev);
                postEvent = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                moveY = (int) ev.getRawY();
                ArticleScrollParent parentView = getParentScrollView();
                // The parent takes the move when it has scrolled away from its top, or when the
                // page is at its bottom and the finger is moving up.
                if ((parentView != null && parentView.getScrollY() > 0) || (isAtBottom() && (moveY - lastY) < 0)) {
                    // The sign is flipped to the scroll convention: a finger moving up 20 px
                    // (lastY 500, moveY 480) gives dy = +20.
                    final int dy = -(moveY - lastY);
                    Log.e("CodeWebView", "dy:" + dy);
                    dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset);
                    // the nested parent handles this move, so the WebView does not get it
                    postEvent = false;
                }
                // Marks the move as already added to the tracker, so the trailing addMovement
                // skips it.
                startScroll = true;
                velocityTracker.addMovement(ev);
                // 1000 gives pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float rawVelocity = velocityTracker.getYVelocity();

                // Upward moves update velocity only when the tracker also reads negative. Downward
                // moves always update it, and zero-delta moves leave it unchanged.
                if ((moveY - lastY) < 0 && rawVelocity < 0) {
                    velocity = rawVelocity;
                } else if ((moveY - lastY) > 0) {
                    velocity = rawVelocity;
                }
                Log.e("CodeWebView", "velocityY:" + velocity + ",rawVelocity:" + rawVelocity + ",(moveY - downY):" + (moveY - lastY));
                // lastY advances only after this move's delta has been used.
                lastY = moveY;
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Upward finger speed at the bottom is negated into a positive downward-content
                // fling. For example, -3000 becomes 3000, which is first offered as a pre-fling
                // and, if the parent does not consume that, is dispatched as a fling already
                // consumed.
                if (isAtBottom() && velocity < 0) {
                    float flingVelocity = -velocity;
                    if (Math.abs(flingVelocity) > minFlingVelocity) {//加速度向下，触发fling动作
                        if (!dispatchNestedPreFling(0, flingVelocity)) {
                            dispatchNestedFling(0, flingVelocity, true);
                        }
                    }
                }
                // Runs for both up and cancel, so the nested scroll always ends with the gesture.
                resetTouch();
            }
            break;
        }
        // False for down, which was already delivered, and for moves the parent handled.
        if (postEvent) {
            super.onTouchEvent(ev);
        }
        if (!startScroll) {
            velocityTracker.addMovement(ev);
        }
        // Always claims the event, so this view keeps receiving the rest of the gesture.
        return true;
    }

    private void resetTouch() {
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
        stopNestedScroll();
    }

    /**
     * The NestedScrollingChild methods below forward to the helper, which tracks the parent that
     * accepted startNestedScroll.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
