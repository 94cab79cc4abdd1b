/*
 * Builds and starts float ObjectAnimators on a view for callers that reach it through
 * AnimatorFactory. The overload without a duration fades the view's alpha over a fixed 200 ms. The
 * overload with a duration moves the view vertically through translationY for the given number of
 * milliseconds. Both start the animator before returning it, so callers get a running animation
 * they can listen to or cancel but never need to start.
 */
package com.ss.android.shopping.base.bridge3;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.h.AnimatorFactory;

public class AnimatorHelper implements AnimatorFactory {

    /**
     * Hook that PatchProxy consults on each method call in this class; Robust assigns it when a
     * patch for the class is loaded.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Animator createAnimator(View target, float... values) {
        // When a Robust patch handles this method, PatchProxy runs the patched body and its result
        // is returned here; otherwise the body below runs.
        if (PatchProxy.isSupport(new Object[]{target, values}, this, patchRedirect, false, 3847, new Class[]{View.class, float[].class}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target, values}, this, patchRedirect, false, 3847, new Class[]{View.class, float[].class}, Animator.class);
        }
        // The values are alpha keyframes; for example (0f, 1f) fades from fully transparent to
        // opaque, while a single value makes ObjectAnimator start from the view's current alpha.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", values);
        objectAnimator.setDuration(200);
        objectAnimator.start();
        return objectAnimator;
    }

    @Override
    public Animator createAnimator(View target, int duration, float... values) {
        if (PatchProxy.isSupport(new Object[]{target, new Integer(duration), values}, this, patchRedirect, false, 3849, new Class[]{View.class, Integer.TYPE, float[].class}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target, new Integer(duration), values}, this, patchRedirect, false, 3849, new Class[]{View.class, Integer.TYPE, float[].class}, Animator.class);
        }
        // The values are translationY offsets in pixels from the laid-out position; for example
        // (300f, 0f) slides the view up 300 px into place.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "translationY", values);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
        return objectAnimator;
    }
}
