/*
 * Cuts text to its first length characters plus "…"; null, empty or short text comes back
 * unchanged, e.g. ("abcdef", 4) gives "abcd…".
 */
package com.ss.android.huimai.pm.order.impl.preorder.util;

import android.text.TextUtils;

/**
 * 文字太长截断成// ....
 */

public class TextShortener {
    public static String truncate(String text, int length) {
        if (TextUtils.isEmpty(text))
            return text;

        if (text.length() > length) {
            return text.substring(0, length) + "…";
        } else {
            return text;
        }
    }
}
