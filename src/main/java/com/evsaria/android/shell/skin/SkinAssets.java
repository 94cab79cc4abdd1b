/*
 * Process-wide skin caches shared between the skin loader and the code that reads skin values.
 * drawableCache is keyed by index into skinImageNames, and colorCache by a numbered color slot
 * that loadSkin fills.
 */
package com.evsaria.android.shell.skin;

import android.graphics.drawable.Drawable;

import java.util.concurrent.ConcurrentHashMap;

public class SkinAssets {
    /**
     * loadSkin looks for each entry as name.png, with an optional name_press.png beside it, so the
     * order of this array fixes the drawableCache keys.
     */
    public static final String[] skinImageNames = new String[]{
            "tab_home",
            "tab_content",
            "tab_cart",
            "tab_mine",
            "bottom_bar",
            "top_bar",
            "kingslot_bg",
            "tab_message"
    };

    public static ConcurrentHashMap<Integer, Drawable> drawableCache = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, String> kingslotPathCache = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<Integer, String> colorCache = new ConcurrentHashMap<>();
}
