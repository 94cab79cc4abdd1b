/* Stand-in for the common SDK's ProcessUtils (com.ss.android.common.util): whether this is the main process. */
package com.ss.android.common.util;

import android.content.Context;

public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static boolean isMainProcess(Context context) {
        return b.b(context);
    }
}
