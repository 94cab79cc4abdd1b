/* Stand-in for the plugin framework's plugin attributes (com.bytedance.frameworks.plugin.dependency.BaseAttribute). */
package com.bytedance.frameworks.plugin.dependency;

public class BaseAttribute {
    public String mPackageName;
    public int mVersionCode;
}
