/*
 * Wraps a text in a SpannableString with one foreground colour over the characters from start up
 * to, but not including, end.
 */
package com.evsaria.android.uikit.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours a range of a text.
 */
public final class ColorSpanUtils {

    private ColorSpanUtils() {
    }

    public static SpannableString createColorSpan(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        // Exclusive at both ends, so text inserted at either edge stays uncoloured. Here start 0
        // and end 3 would colour the first three characters.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
