/* Stand-in for the crash SDK's process helper (com.bytedance.crash.f.a_2): whether this is the main process. */
package com.bytedance.crash.f;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    public static boolean b(Context context) {
        return com.ss.android.common.util.b.b(context);
    }
}
