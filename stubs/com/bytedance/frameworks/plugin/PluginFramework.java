/*
 * Stand-in for the plugin framework's entry (com.bytedance.frameworks.plugin.PluginFramework),
 * which no registry serves: no plugins are loaded; it gives the running application.
 */
package com.bytedance.frameworks.plugin;

import android.app.Application;
import android.content.Context;

public final class PluginFramework {

    private PluginFramework() {
    }

    public static Context getAppContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
