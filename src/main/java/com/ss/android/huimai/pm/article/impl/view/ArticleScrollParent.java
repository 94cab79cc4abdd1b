/*
 * A two-child FrameLayout that stacks its second child under the first and, as a nested scrolling
 * parent, scrolls itself before a RecyclerView or ArticleCodeWebView child does. onLayout moves
 * the second child down to the first child's bottom, so that child's top is the most the parent
 * can scroll. onNestedPreScroll picks a pre-scroll routine by the target's type, and each routine
 * keeps the parent's scrollY between 0 and that top and reports what it took in consumed[1]. For
 * flings, onNestedPreFling decides whether the parent takes over, and startFlingScroll then drives
 * an OverScroller that computeScroll advances frame by frame. The consumeChildMotionEvent flag
 * turns nested handling off when false, and only then does onMeasure resize the second child.
 */
package com.ss.android.huimai.pm.article.impl.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class ArticleScrollParent extends FrameLayout implements NestedScrollingParent {


    /**
     * Cached on first lookup by getRecyclerView and reused afterwards.
     */
    private RecyclerView recyclerView;
    /**
     * Cached on first lookup by getCodeWebView; it is asked to scroll to its bottom before the
     * parent scrolls back down over a list.
     */
    private ArticleCodeWebView codeWebView;


    public ArticleScrollParent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        scroller = new OverScroller(getContext());
        nestedScrollHelper = new NestedScrollingParentHelper(this);

    }

    public void setConsumeChildMotionEvent(boolean consumeChildMotionEvent) {
        this.consumeChildMotionEvent = consumeChildMotionEvent;
    }

    /**
     * When true, nested scrolls and flings are handled and onMeasure keeps its default sizing;
     * when false, the reverse.
     */
    private boolean consumeChildMotionEvent = true;


    /**
     * Searches the subtree only while nothing is cached, so it returns null if no
     * ArticleCodeWebView is found.
     */
    public ArticleCodeWebView getCodeWebView() {
        if (codeWebView == null) {
            findCodeWebView(this);
        }
        return codeWebView;
    }


    /**
     * Walks depth-first. A match sets the field and breaks only the loop at its own level, so
     * outer levels keep scanning their later children.
     */
    public void findCodeWebView(ViewGroup viewGroup) {

        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ArticleCodeWebView) {
                codeWebView = (ArticleCodeWebView) childAt;
                break;
            } else if (childAt instanceof ViewGroup) {
                findCodeWebView((ViewGroup) childAt);
            }
        }
    }

    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            findRecyclerView(this);
        }
        return recyclerView;
    }


    public void findRecyclerView(ViewGroup viewGroup) {

        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof RecyclerView) {
                recyclerView = (RecyclerView) childAt;
                break;
            } else if (childAt instanceof ViewGroup) {
                findRecyclerView((ViewGroup) childAt);
            }

        }
    }

    /**
     * Runs only when the flag is false and there are exactly two children. It remeasures the
     * second child to fill exactly the height left under the first, e.g. a parent of 1000 and a
     * first child of 400 give the second child exactly 600.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (consumeChildMotionEvent) return;
        final int childCount = getChildCount();
        if (childCount != 2) {
            Log.e("ArticleScrollParent", "sorry !!! only handle two child in this scroll parent ");

            return;
        }
        int measuredHeight = getMeasuredHeight();
        int childMeasureHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // At i == 1, childMeasureHeight holds only the first child's height, since it is added
            // after this check.
            if (i == 1) {
                childAt.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight - childMeasureHeight,
                        MeasureSpec.EXACTLY));
            }
            childMeasureHeight += childAt.getMeasuredHeight();
            Log.e("ArticleScrollParent", "childMeasureHeight:" + childAt.getMeasuredHeight());
        }
    }

    /**
     * FrameLayout stacks both children at the top. The move below keeps the second child's left,
     * right and height and puts its top at the first child's bottom.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //把第二个子View摆放到第一个子View的下方
        final int childCount = getChildCount();
        if (childCount != 2) return;

        View firstChild = getChildAt(0);

        View secondChild = getChildAt(1);

        int secondLeft = secondChild.getLeft();
        int secondRight = secondChild.getRight();
        int secondTop = firstChild.getBottom();
        secondChild.layout(secondLeft, secondTop, secondRight, secondTop + secondChild.getHeight());
    }

    /**
     * Returns the parent's scroll limit, or 0 unless there are exactly two children, which leaves
     * the parent no room to scroll.
     */
    public int getSecondChildTop() {
        final int childCount = getChildCount();
        if (childCount == 2) {
            View childAt = getChildAt(1);
            if (childAt != null) {
                return childAt.getTop();
            }
        }
        return 0;
    }

    /**
     * For dy > 0 the parent scrolls first, up to the limit. For example, with top 800, scrollY 750
     * and dy 100, the parent takes 50 and the list gets the other 50. For dy <= 0 the parent
     * scrolls back only once the list shows its first item fully.
     */
    private void preScrollRecyclerView(RecyclerView view, int dx, int dy, int[] consumed) {

        final int top = getSecondChildTop();


        int curScrollY = getScrollY();
        if (dy > 0) {
            int finalDy = dy;
            if (curScrollY < top) {
                if (curScrollY + dy > top) {
                    finalDy = top - curScrollY;

                }
                consumed[1] = finalDy;
                scrollBy(0, finalDy);
                Log.i("onNestedPreScroll", "Parent滑动：" + finalDy);
            }

        } else {

            // Casts the layout manager, so the RecyclerView must use a LinearLayoutManager or this
            // throws.
            if (((LinearLayoutManager) view.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                //当前正在recyclerview正在展示
                if (getScrollY() > 0) {
                    //parent内部滚动事件优先级大于要底层scroll事件

                    ArticleCodeWebView codeWebView = getCodeWebView();
                    if (codeWebView != null) {
                        if (!codeWebView.isAtBottom()) {
                            codeWebView.scrollToBottom();
                        }
                    }

                    // Caps the scroll so scrollY stops at 0: with scrollY 30 and dy -100, finalDy
                    // is -30.
                    int finalDy = Math.max(dy, -getScrollY());
                    consumed[1] = finalDy;
                    scrollBy(0, finalDy);

                }

            }

        }


    }

    /**
     * Same upward clamp as for the list. Going down, the parent scrolls back to 0 before the web
     * view moves, whatever the web view's own position, e.g. scrollY 40 and dy -60 give -40.
     */
    private void preScrollCodeWebView(final ArticleCodeWebView target, int dx, int dy, int[] consumed) {
        if (dy > 0) {
            final int top = getSecondChildTop();
            int curScrollY = getScrollY();
            if (curScrollY < top) {
                int finalDy = dy;

                if (curScrollY + dy > top) {
                    finalDy = top - curScrollY;

                }
                consumed[1] = finalDy;
                scrollBy(0, finalDy);
                Log.i("onNestedPreScroll", "Parent滑动：" + finalDy);
            }

        } else {

            int curScrollY = getScrollY();
            if (curScrollY > 0) {
                //当前parent正在展示recyclerview,向下滚动让parent先滚动

                int finalDy = dy;
                if (curScrollY + dy < 0) {
                    finalDy = -curScrollY;

                }
                consumed[1] = finalDy;

                scrollBy(0, finalDy);
                Log.i("onNestedPreScroll", "Parent滑动：" + finalDy);

            }
        }

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

        // When the flag is false, consumed is left untouched, so the child keeps the whole scroll.
        if (!consumeChildMotionEvent) return;
        if ((target instanceof RecyclerView)) {
            preScrollRecyclerView(((RecyclerView) target), dx, dy, consumed);
        } else if (target instanceof ArticleCodeWebView) {
            preScrollCodeWebView((ArticleCodeWebView) target, dx, dy, consumed);
        }
    }

    /**
     * Leftover scroll from the child is ignored; the parent only acts before the child.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        nestedScrollHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        nestedScrollHelper.onStopNestedScroll(target);
    }

    /**
     * Accepts every nested scroll on any axis, so onNestedPreScroll runs for all descendants that
     * start one.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return true;
    }

    /**
     * The parent never consumes a fling that the child has already handled.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    /**
     * Takes an upward fling while the parent is below its limit, or a downward one while the list
     * shows its first item and the parent is scrolled. Returning true stops the child from
     * flinging, and the parent animates instead.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {

        Log.i("ArticleScrollParent", "--------------onNestedPreFling--velocityY:" + velocityY + ", target:" + target
                .getClass().getSimpleName());

        if (!consumeChildMotionEvent) return false;
        boolean handled = false;
        if (velocityY > 0) {
            //向上滚动
            final int top = getSecondChildTop();
            int curScrollY = getScrollY();
            if (curScrollY < top) {
                handled = true;
            }
        } else {
            //判断内部container 是否在展示顶部。

            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    //当前正在recyclerview正在展示, 向下滚动让parent先滚动
                    if (getScrollY() > 0) {
                        handled = true;

                    }
                }


            }
        }

        if (handled) {
            // The float velocity is cast to int only so its sign can be read.
            startFlingScroll((int) velocityY);
        }
        return handled;

    }


    /**
     * Drives the parent's fling animation; computeScroll reads it on each frame.
     */
    OverScroller scroller;

    /**
     * Records the accepted axes; its start and stop calls are forwarded from the overrides above.
     */
    NestedScrollingParentHelper nestedScrollHelper;

    /**
     * Velocity only picks the direction, and the default duration is used. With scrollY 300 and
     * top 800, an upward fling animates +500 to the limit, and a downward one animates -300 back
     * to 0.
     */
    public void startFlingScroll(int velocityY) {

        int curScrollY = getScrollY();
        int secondChildTop = getSecondChildTop();
        if (velocityY > 0) {
            scroller.startScroll(0, curScrollY, 0, secondChildTop - curScrollY);
        } else {
            scroller.startScroll(0, curScrollY, 0, -curScrollY);
        }

        // Gives the first computeScroll frame a starting point to measure dy from.
        lastScrollY = curScrollY;

        ViewCompat.postInvalidateOnAnimation(this);

    }

    //最后一次scroll y偏移量
    private int lastScrollY;

    @Override
    public void computeScroll() {
        //在动画执行期间不断回调这个方法，直到动画消失
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY(); //记录当前时间的Y值坐标
            // Jumps straight to the scroller's position, so all frames together reach exactly the
            // target chosen in startFlingScroll.
            scrollTo(0, currY);

            int dy = currY - lastScrollY;

            Log.i("ArticleScrollParent", "getCurrY:" + currY + ",dy:" + dy);

            if (dy > 0) {
                final int top = getSecondChildTop();
                int curScrollY = getScrollY();
                if (curScrollY < top) {
                    int finalDy = dy;

                    if (curScrollY + dy > top) {
                        finalDy = top - curScrollY;

                    }
                    Log.i("onNestedPreScroll", "Parent滑动：" + finalDy);
                }

            } else {

                int curScrollY = getScrollY();
                if (curScrollY > 0) {
                    int finalDy = curScrollY + dy;
                }
            }


            // Saving this frame's position makes dy on the next frame the change since this frame.
            lastScrollY = currY;
            //重绘，继续下一个动画帧
            ViewCompat.postInvalidateOnAnimation(this);

        } else {
            // Cleared once the animation ends, ready for the next startFlingScroll to set it
            // again.
            lastScrollY = 0;

        }

    }


}
