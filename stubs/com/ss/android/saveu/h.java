/*
 * Stand-in for the plugin SDK (com.ss.android.saveu), which no registry serves: only the members
 * that the app calls, written from its callers.
 */
package com.ss.android.saveu;

import android.content.Context;

import org.json.JSONArray;

/** PluginDependManager under its short names: a(context) the instance, a(e) and a(f) the host's parts. */
public class h extends PluginDependManager {

    private Context context;

    public static h a(Context context) {
        h manager = (h) getInstance(context);
        if (manager.context == null) {
            manager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return manager;
    }

    /** Starts the plugin SDK once the host's parts are set: the first plugin check runs now. */
    public void d() {
        com.ss.android.saveu.plugin.g.a(context).a(false);
    }

    public void a(e report) {
        this.report = report;
    }

    public void a(f monitor) {
        this.monitor = monitor;
    }

    /** The strings the plugin SDK keeps for the host (none until set). */
    public JSONArray f() {
        return savedStrings;
    }
}
