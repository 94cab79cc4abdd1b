/*
 * Stand-in for the router library's entry point (com.bytedance.router), which no registry serves.
 * It keeps the scheme that the application names at start-up and hands out route builders. Which
 * screen answers a route is the program's own table: the intent filters of its manifest
 * (<data android:scheme="superb" android:host="..." android:path="..."/>).
 */
package com.bytedance.router;

import android.app.Application;
import android.content.Context;

public final class i {

    static Application application;
    static String scheme = "superb";

    private i() {
    }

    /** Keeps the application, used when a route is opened without a context. */
    public static void a(Application app) {
        application = app;
    }

    /** The scheme that a route "//host/path" is opened under. */
    public static void a(String routeScheme) {
        scheme = routeScheme;
    }

    /** A builder for the route, opened by its a(). */
    public static h a(Context context, String url) {
        h builder = new h(context);
        builder.a(url);
        return builder;
    }
}
