/*
 * Stand-in for the plugin SDK (com.ss.android.saveu), which no registry serves: only the members
 * that the app calls, written from its callers.
 */
package com.ss.android.saveu;

import android.content.Context;

import org.json.JSONArray;

/** PluginDependManager under its short names: a(context) the instance, a(e) and a(f) the host's parts. */
public class h extends PluginDependManager {

    public static h a(Context context) {
        return (h) getInstance(context);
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
