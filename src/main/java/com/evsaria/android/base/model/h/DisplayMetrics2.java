package com.evsaria.android.base.model.h;

import android.graphics.drawable.Drawable;

/**
 * Screen metrics and resource lookups; dpToPx converts dp to pixels, getDimensionPixelOffset reads a dimension resource.
 */
public interface DisplayMetrics2 {
    float getDensity();

    int dpToPx(float dp);

    int getDimensionPixelOffset(int id);

    int getWidth();

    int getColor(int id);

    int getStatusBarHeight();

    Drawable getDrawable(int id);
}
