/*
 * Stand-in for the router library's RouterIntentHelper (com.bytedance.router): marks an intent
 * that an activity has taken in, so that it is taken in once. The extras stay as the builder put
 * them.
 */
package com.bytedance.router;

import android.content.Intent;

public final class RouterIntentHelper {

    private static final String WRAPPED = "com.bytedance.router.wrapped";

    private RouterIntentHelper() {
    }

    public static boolean isWrapped(Intent intent) {
        return intent.getBooleanExtra(WRAPPED, false);
    }

    public static Intent wrap(Intent intent) {
        intent.putExtra(WRAPPED, true);
        return intent;
    }
}
