/*
 * Implements a list row whose first child slides left to uncover a second child, the menu, placed
 * just beyond its right edge, using a ViewDragHelper to track drags and animate settling. Touch
 * events go to the helper, and its callback keeps both children within the menu width and moves
 * them together. On release, the row snaps open or closed depending on whether the content passed
 * half the menu width. Each open or close updates state, tells the listener the stored item
 * position, and registers or clears this row in the SwipeManager singleton, which makes other rows
 * refuse touches while one is open.
 */
package com.ss.android.huimai.pm.message.widgets.slidingdelete;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwipeDeleteView extends FrameLayout {
    public static ChangeQuickRedirect redirect;
    private ViewDragHelper dragHelper;
    private View contentView;
    private View menuView;
    /**
     * 1 means closed and 0 means open; onViewPositionChanged checks it so that each transition is
     * reported once.
     */
    private int state;
    private int contentWidth;
    private int contentHeight;
    private int menuWidth;
    /**
     * Last pointer position, updated on every move, so the direction test compares per-event steps
     * rather than totals from the down point.
     */
    private float downX, downY;
    private OnSwipeStateChangeListener listener;
    /**
     * Stays -1 until setItemPosition is called, and is passed unchanged to the listener callbacks.
     */
    private int itemPosition = -1;
    private boolean swipeEnabled = true; //是否支持滑动

    public SwipeDeleteView(@NonNull Context context) {
        super(context);
        init();
    }

    public SwipeDeleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeDeleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // When PatchProxy reports a patch for this method, the call is sent to the patch and the
        // body below is skipped; most methods here open with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2473, new Class[0], Void.TYPE);
            return;
        }
        state = 1; //初始化为close状态
        // Field initializers run before this constructor body, so dragCallback is already assigned
        // when the helper is created.
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2474, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        int childCount = getChildCount();
        // Any count other than two throws; child 0 is the sliding content and child 1 the menu, so
        // the order of children in the XML matters.
        if (childCount != 2) {
            throw new IllegalArgumentException("this viewGroup must have two children");
        }
        contentView = getChildAt(0);
        menuView = getChildAt(1);
    }

    @Override
    public void onSizeChanged(int w, int h, int old_w, int old_h) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(old_w), new Integer(old_h)}, this, redirect, false, 2475, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(old_w), new Integer(old_h)}, this, redirect, false, 2475, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, old_w, old_h);
        // contentView and menuView are set only in onFinishInflate, so the view must be inflated
        // before it is sized; onLayout then relies on these cached measurements.
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
        menuWidth = menuView.getMeasuredWidth();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, redirect, false, 2476, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, redirect, false, 2476, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Keeps the current slide offset. When closed, with contentWidth 1080 and menuWidth 240, content
        // spans 0..1080 and the menu spans 1080..1320, outside the row.
        int offset = contentView.getLeft();
        // Reading getLeft keeps an open row open across a relayout; with offset -240 the content
        // spans -240..840 and the menu 840..1080.
        contentView.layout(offset, 0, offset + contentWidth, contentHeight);
        //布局菜单
        menuView.layout(offset + contentWidth, 0, offset + contentWidth + menuWidth, contentHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, redirect, false, 2477, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, redirect, false, 2477, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // The helper's decision stands unless another row is open; in that case that row is told
        // to close and this row takes the whole gesture, keeping it from its children.
        boolean result = dragHelper.shouldInterceptTouchEvent(ev);
        if (!SwipeManager.getInstance().canInteract(this)) {
            SwipeManager.getInstance().closeOpenView();
            result = true;
        }
        return result;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, redirect, false, 2478, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, redirect, false, 2478, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // While another row is open, every event is consumed here and the parent may not
        // intercept, so the gesture neither scrolls the list nor drags this row.
        if (!SwipeManager.getInstance().canInteract(this)) {
            requestDisallowInterceptTouchEvent(true);
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //1.解决Item左右滑动的时候与ListView的滑动事件冲突
                float moveX = event.getX();
                float moveY = event.getY();
                // Only a mostly horizontal step claims the gesture from the parent: a move of 12
                // px across and 4 px down blocks interception, while 3 across and 10 down leaves
                // the list free to scroll.
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    requestDisallowInterceptTouchEvent(true);
                }
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        //一定要交给dragHelper处理touch事件
        dragHelper.processTouchEvent(event);
        // Returning true for every action, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation started by open or close, and requests another
        // frame until continueSettling reports the slide done; each step passes through
        // onViewPositionChanged.
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2479, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2479, new Class[0], Void.TYPE);
        } else if (dragHelper.continueSettling(true)) {
            //正在进行平移动画
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Lets either child be grabbed, confines movement to the menu width, keeps the two children
     * side by side, and picks open or closed on release.
     */
    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        public static ChangeQuickRedirect redirect;

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            if (PatchProxy.isSupport(new Object[]{child, new Integer(pointerId)}, this, redirect, false, 2482, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{child, new Integer(pointerId)}, this, redirect, false, 2482, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            }
            // With swiping disabled no child is captured, so drags move nothing, although
            // onTouchEvent still consumes the touches.
            if (swipeEnabled) {
                return child == contentView || child == menuView;
            }
            return false;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            if (PatchProxy.isSupport(new Object[]{child}, this, redirect, false, 2483, new Class[]{View.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{child}, this, redirect, false, 2483, new Class[]{View.class}, Integer.TYPE)).intValue();
            }
            // The helper needs a positive horizontal range before horizontal motion can start a
            // drag.
            return menuWidth;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if (PatchProxy.isSupport(new Object[]{child, new Integer(left), new Integer(dx)}, this, redirect, false, 2484, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{child, new Integer(left), new Integer(dx)}, this, redirect, false, 2484, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
            }
            if (child == contentView) {
                //左边
                if (left > 0) left = 0;
                if (left < -menuWidth) {
                    left = -menuWidth;
                }
            } else if (child == menuView) {
                // Menu left stays in the same 240 px window shifted by contentWidth, for example
                // 840..1080 when the content is 1080 wide.
                if (left > contentWidth) {
                    left = contentWidth;
                }//限制菜单左移的距离
                if (left < contentWidth - menuWidth) {
                    left = contentWidth - menuWidth;
                }
            }
            return left;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{changedView, new Integer(left), new Integer(top), new Integer(dx), new Integer(dy)}, this, redirect, false, 2485, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{changedView, new Integer(left), new Integer(top), new Integer(dx), new Integer(dy)}, this, redirect, false, 2485, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            //分别处理content,menu的位移,另一个View跟随移动
            if (changedView == contentView) {
                menuView.layout(menuView.getLeft() + dx, menuView.getTop() + dy,
                        menuView.getRight() + dx, menuView.getBottom() + dy);
            } else if (changedView == menuView) {
                contentView.layout(contentView.getLeft() + dx, contentView.getTop() + dy,
                        contentView.getRight() + dx, contentView.getBottom() + dy);
            }
            //判断滑动状态
            if (contentView.getLeft() == 0 && state == 0) {
                //close
                state = 1;
                if (listener != null) {
                    listener.onClose(itemPosition);
                }
                SwipeManager.getInstance().clear();
            }
            if (contentView.getLeft() == -menuWidth && state == 1) {
                //open
                state = 0;
                if (listener != null) {
                    listener.onOpen(itemPosition);
                }
                SwipeManager.getInstance().setOpenView(SwipeDeleteView.this);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            if (PatchProxy.isSupport(new Object[]{releasedChild, new Float(xvel), new Float(yvel)}, this, redirect, false, 2486, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{releasedChild, new Float(xvel), new Float(yvel)}, this, redirect, false, 2486, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE);
                return;
            }
            super.onViewReleased(releasedChild, xvel, yvel);
            // Velocity is ignored and only distance counts; with menuWidth 240 the threshold is
            // -120, so a release at -120 opens and one at -119 closes.
            if (contentView.getLeft() <= -menuWidth / 2) {
                //左移动
                open();
            } else {
                close();
            }
        }
    };

    public void close() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2480, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2480, new Class[0], Void.TYPE);
            return;
        }
        // Only the content is slid; onViewPositionChanged brings the menu along, and computeScroll
        // runs the animation after this invalidate, so state and listener change only when the
        // left reaches 0.
        dragHelper.smoothSlideViewTo(contentView, 0, contentView.getTop());
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void open() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2481, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2481, new Class[0], Void.TYPE);
            return;
        }
        // Mirrors close, targeting -menuWidth; the open callback and manager registration happen
        // when the slide arrives.
        dragHelper.smoothSlideViewTo(contentView, -menuWidth, contentView.getTop());
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setOnSwipeStateChangeListener(OnSwipeStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods receive itemPosition, which is -1 unless setItemPosition was called.
     */
    interface OnSwipeStateChangeListener {
        void onOpen(int position);

        void onClose(int position);
    }

    //重置
    public void resetState() {
        // Only the flag changes; the children stay where they are, and neither the listener nor
        // the manager is told.
        state = 1;
    }

    public void setItemPosition(int position) {
        this.itemPosition = position;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    /**
     * Read by tryCaptureView, so the change affects the next capture attempt.
     */
    public void setSwipeDeleteViewEnabled(boolean swipeable) {
        this.swipeEnabled = swipeable;
    }
}
