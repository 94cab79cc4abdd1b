/* Stand-in for the plugin framework's package list (com.bytedance.frameworks.plugin.pm.c): no plugins are installed. */
package com.bytedance.frameworks.plugin.pm;

import java.util.Collections;
import java.util.List;

public final class c {

    private c() {
    }

    /** The installed plugins' package names. */
    public static List<String> a() {
        return Collections.emptyList();
    }

    /** Whether a plugin is installed: it is when its package is in the installed list. */
    public static boolean b(String packageName) {
        return a().contains(packageName);
    }

    /** The installed version of a plugin, 0 when not installed. */
    public static int c(String packageName) {
        return 0;
    }
}
