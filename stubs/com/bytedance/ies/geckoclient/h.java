/*
 * Stand-in for the Gecko offline-package client (com.bytedance.ies.geckoclient.h), which no
 * registry serves: it keeps its settings, and checking for packages finds none (there is no
 * package server), so the web pages load from the network.
 */
package com.bytedance.ies.geckoclient;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class h {

    private static volatile boolean debug;
    private static volatile String accessKey;

    private final String rootDir;
    private final List<j> groups;

    private h(String rootDir, List<j> groups) {
        this.rootDir = rootDir;
        this.groups = groups;
    }

    /** Debug mode (test channels). */
    public static void a() {
        debug = true;
    }

    public static void a(Context context, String key, String appVersion, String deviceId) {
        accessKey = key;
    }

    public static a_2 a(Context context, String rootDir, String channel) {
        return new a_2(rootDir);
    }

    /** Checks the given packages: with no package server there are none to fetch. */
    public void a(String[] packages) {
    }

    public static final class a_2 {
        private final String rootDir;
        private final List<j> groups = new ArrayList<>();

        a_2(String rootDir) {
            this.rootDir = rootDir;
        }

        public a_2 a(Object listener) {
            return this;
        }

        public a_2 a(long timeout, TimeUnit unit) {
            return this;
        }

        public a_2 b(long timeout, TimeUnit unit) {
            return this;
        }

        public a_2 a(j group) {
            groups.add(group);
            return this;
        }

        public h a() {
            return new h(rootDir, groups);
        }
    }
}
