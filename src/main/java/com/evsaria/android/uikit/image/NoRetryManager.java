package com.evsaria.android.uikit.image;

/**
 * shouldRetryOnTap() always returns the opposite of the inherited isTapToRetryEnabled().
 */
public class NoRetryManager extends com.facebook.drawee.components.RetryManager {
    @Override
    public boolean shouldRetryOnTap() {
        return !isTapToRetryEnabled();
    }
}
