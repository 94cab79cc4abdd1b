/*
 * Registers the arguments it receives with two org.chromium managers by reflection, returning true
 * only when both setAdapter calls complete.
 */
package com.ss.android.socialbase.basenetwork_ttnet.core;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.cronet.ICronetDepend;

public class CronetDependLoader implements com.ss.android.socialbase.basenetwork.c.c {
    // Registers the given adapter with the Cronet managers via reflection.
    @Override // com.ss.android.socialbase.basenetwork.c.c
    public boolean a(Object... args) {
        try {
            // The first manager's setAdapter is looked up with an ICronetDepend parameter, the
            // second with Object. If the second call throws, the first registration has already
            // run, yet false is returned.
            com.bytedance.common.utility.reflect.b.a("org.chromium.CronetDependManager").b("inst").a("setAdapter", new Class[]{ICronetDepend.class}, args);
            com.bytedance.common.utility.reflect.b.a("org.chromium.CronetAppProviderManager").b("inst").a("setAdapter", new Class[]{Object.class}, args);
            return true;
        } catch (Throwable t) {
            Logger.w("CronetDependAdapter", "load CronetDependManager exception: " + t);
            return false;
        }
    }
}
