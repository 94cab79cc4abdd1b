/*
 * Builds an Animator for a view from float values, with or without an int duration.
 */
package com.evsaria.android.base.model.h;

import android.animation.Animator;
import android.view.View;

public interface AnimatorFactory {
    public Animator createAnimator(View target, int duration, float... values);

    public Animator createAnimator(View target, float... values);
}
