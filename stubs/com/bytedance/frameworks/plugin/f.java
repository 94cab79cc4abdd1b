/* Stand-in for the plugin framework's context holder (com.bytedance.frameworks.plugin.f): the running application. */
package com.bytedance.frameworks.plugin;

import android.content.Context;

public final class f {

    private f() {
    }

    public static Context a() {
        return PluginFramework.getAppContext();
    }
}
