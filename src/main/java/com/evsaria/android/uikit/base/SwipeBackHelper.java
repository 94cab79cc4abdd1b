/*
 * Bridges BGASwipeBackHelper to a SwipeBackCallback. initSwipeBack creates and configures the
 * helper with this object as its delegate, and the delegate methods then pass swipe permission,
 * slide progress and allowed-state changes to the callback. initSwipeBack must run before c() or
 * tryBackSwipe, since both use swipeBackLayout without a null check.
 */
package com.evsaria.android.uikit.base;

import android.app.Activity;
import android.support.annotation.NonNull;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.R;

public class SwipeBackHelper  implements BGASwipeBackHelper.Delegate{

    public static ChangeQuickRedirect quickRedirect;


    /**
     * Receiver for swipe events: canSwipeBack gates swiping, onSwipeProgress receives slide
     * offsets, and setSwipeAllowed is told false by b() and true by c().
     */
    public interface SwipeBackCallback {
        void setSwipeAllowed(boolean allowed);

        void onSwipeProgress(float progress);

        boolean canSwipeBack();
    }



    /**
     * Null until initSwipeBack runs; each delegate method checks it before use.
     */
    private SwipeBackCallback callback;
    protected BGASwipeBackHelper swipeBackLayout;


    /**
     * Package-private, so only code in this package can set up swiping. The callback is stored
     * before the helper is built and configured.
     */
    void initSwipeBack(Activity activity, @NonNull SwipeBackCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, callback}, this, quickRedirect, false, 4704, new Class[]{Activity.class, SwipeBackCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, this, quickRedirect, false, 4704, new Class[]{Activity.class, SwipeBackCallback.class}, void.class);
            return;
        }

        this.callback = callback;
        swipeBackLayout = new BGASwipeBackHelper(activity, this);
        swipeBackLayout.a(true);
        swipeBackLayout.b(true);
        swipeBackLayout.c(true);
        swipeBackLayout.setShadowResId(R.drawable.bga_sbl_shadow);
        swipeBackLayout.d(true);
        swipeBackLayout.e(true);
        swipeBackLayout.setSwipeBackThreshold(0.3f);
        swipeBackLayout.f(false);
    }

    @Override
    public boolean a() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4705, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4705, new Class[0], boolean.class);
        }

        // With no callback, swiping is always permitted.
        return callback != null ? callback.canSwipeBack() : true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
        if (PatchProxy.isSupport(new Object[]{new Float(slideOffset)}, this, quickRedirect, false, 4706, new Class[]{float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(slideOffset)}, this, quickRedirect, false, 4706, new Class[]{float.class}, void.class);
            return;
        }

        if (callback != null) {
            // The slide offset is passed through unchanged.
            callback.onSwipeProgress(slideOffset);
        }
    }

    @Override
    public void b() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4707, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4707, new Class[0], void.class);
            return;
        }

        // b() and c() report opposite states to the callback, false and true. c() also calls e()
        // on the helper, which requires initSwipeBack to have run.
        if (callback != null) {
            callback.setSwipeAllowed(false);
        }
    }

    @Override
    public void c() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4708, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4708, new Class[0], void.class);
            return;
        }

        if (callback != null) {
            callback.setSwipeAllowed(true);
        }
        swipeBackLayout.e();
    }

    public void tryBackSwipe() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4709, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4709, new Class[0], void.class);
            return;
        }

        // Returns early when the helper's a() reports true; otherwise it calls the helper's d().
        if (swipeBackLayout.a()) return;

        swipeBackLayout.d();
    }



}
