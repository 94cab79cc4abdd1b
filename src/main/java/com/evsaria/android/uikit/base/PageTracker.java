package com.evsaria.android.uikit.base;

/**
 * The origin type that requests carry ("origin_type"): where the user came into the app from. Nothing
 * in the app names one, so it is empty.
 */
public final class PageTracker {

    private PageTracker() {
    }

    public static String getOriginType() {
        return "";
    }
}
