/* Stand-in for the plugin framework's PluginManager (com.bytedance.frameworks.plugin.pm): no plugins are installed. */
package com.bytedance.frameworks.plugin.pm;

import com.bytedance.frameworks.plugin.dependency.BaseAttribute;

public final class PluginManager {

    private PluginManager() {
    }

    /** The installed plugin's attributes, null when not installed. */
    public static BaseAttribute getPluginAttribute(String packageName) {
        return null;
    }
}
