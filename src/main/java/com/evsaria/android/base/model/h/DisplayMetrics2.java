package com.evsaria.android.base.model.h;

import android.graphics.drawable.Drawable;

/**
 * Screen metrics and resource lookups; dpToPx and pxToDp convert between units.
 */
public interface DisplayMetrics2 {
    float getDensity();

    int dpToPx(float dp);

    int pxToDp(int px);

    int getWidth();

    int getDimen(int id);

    int getHeight();

    Drawable getIcon(int id);
}
