/*
 * Stand-in for the plugin SDK (com.ss.android.saveu), which no registry serves: only the members
 * that the app calls, written from its callers.
 */
package com.ss.android.saveu;

import android.content.Context;

import com.bytedance.frameworks.plugin.PluginFramework;

import java.io.File;

/**
 * Where plugin files go. Installing is the plugin framework's work, which is not rebuilt: this
 * stand-in keeps the downloaded file where it lies.
 */
public class PluginFileHelper {
    public static String getPluginDir() {
        Context context = PluginFramework.getAppContext();
        File dir = context == null ? new File(System.getProperty("java.io.tmpdir"), "plugins") : new File(context.getFilesDir(), "plugins");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static void installPlugin(Context context, String pluginName, String path) {
    }
}
