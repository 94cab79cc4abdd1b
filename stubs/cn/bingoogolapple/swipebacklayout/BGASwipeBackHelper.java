// Stand-in for the swipe-back library cn.bingoogolapple.swipebacklayout (not served on Maven
// Central): keeps the options that SwipeBackHelper sets, under the names it calls, and goes back by
// finishing the activity. No edge-drag gesture is tracked, so it never reports a slide in progress.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;

public class BGASwipeBackHelper {

    public interface Delegate {
        /** Whether the page may be swiped back. */
        boolean a();

        void onSwipeBackLayoutSlide(float slideOffset);

        /** The swipe was cancelled. */
        void b();

        /** The swipe went through. */
        void c();
    }

    private final Activity activity;
    private final Delegate delegate;
    private boolean swipeBackEnable;
    private boolean onlyTrackingLeftEdge;
    private boolean weChatStyle;
    private int shadowResId;
    private boolean needShowShadow;
    private boolean shadowAlphaGradient;
    private float threshold;
    private boolean navigationBarOverlap;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public BGASwipeBackHelper a(boolean swipeBackEnable) {
        this.swipeBackEnable = swipeBackEnable;
        return this;
    }

    public BGASwipeBackHelper b(boolean onlyTrackingLeftEdge) {
        this.onlyTrackingLeftEdge = onlyTrackingLeftEdge;
        return this;
    }

    public BGASwipeBackHelper c(boolean weChatStyle) {
        this.weChatStyle = weChatStyle;
        return this;
    }

    public BGASwipeBackHelper setShadowResId(int shadowResId) {
        this.shadowResId = shadowResId;
        return this;
    }

    public BGASwipeBackHelper d(boolean needShowShadow) {
        this.needShowShadow = needShowShadow;
        return this;
    }

    public BGASwipeBackHelper e(boolean shadowAlphaGradient) {
        this.shadowAlphaGradient = shadowAlphaGradient;
        return this;
    }

    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        this.threshold = threshold;
        return this;
    }

    public BGASwipeBackHelper f(boolean navigationBarOverlap) {
        this.navigationBarOverlap = navigationBarOverlap;
        return this;
    }

    /** Whether a slide is in progress. */
    public boolean a() {
        return false;
    }

    /** Goes back: finishes the activity. */
    public void d() {
        activity.finish();
    }

    /** Finishes the activity after a swipe that went through. */
    public void e() {
        activity.finish();
    }
}
