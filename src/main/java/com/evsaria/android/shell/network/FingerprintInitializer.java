/*
 * Registers a provider with t.a that, each time its a() is asked, builds a map. The map holds an
 * "fp" entry only when a configuration check on the captured context passes and a non-empty value
 * is obtained; otherwise it is empty.
 */
package com.evsaria.android.shell.network;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.t;

import java.util.HashMap;

public class FingerprintInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * init the fingerprint
     */
    public static void initFingerprint(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4526, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4526, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        // The context is captured by the anonymous class and used on every later call to a(), not
        // only during registration.
        t.a(new t.b() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public HashMap<String, String> a() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4527, new Class[0], HashMap.class)) {
                    return (HashMap<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4527, new Class[0], HashMap.class);
                }
                // A new map is built per call; it is empty rather than null when either check
                // fails.
                HashMap<String, String> fpMap = new HashMap<>();
                if (com.bytedance.ttnet.config.a_2.a(context).n()) {
                    String fp = com.bytedance.common.antifraud.a_2.a(context).b();
                    if (!StringUtils.isEmpty(fp)) {
                        fpMap.put("fp", fp);
                    }
                }

                return fpMap;
            }
        });
    }
}
