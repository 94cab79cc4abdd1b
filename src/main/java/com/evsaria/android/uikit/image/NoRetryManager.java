package com.evsaria.android.uikit.image;

/**
 * d() always returns the opposite of the inherited c().
 */
public class NoRetryManager extends com.facebook.drawee.components.b {
    @Override
    public boolean d() {
        return !c();
    }
}
