/*
 * Stand-in for the configuration of the SDK that ShellApplication starts in attachBaseContext
 * (com.bytedance.b.b), which no registry serves: one switch, set through its builder a_2.
 */
package com.bytedance.b;

public final class b {

    final boolean enabled;

    private b(boolean enabled) {
        this.enabled = enabled;
    }

    public static final class a_2 {
        private boolean enabled;

        public a_2 a(boolean value) {
            enabled = value;
            return this;
        }

        public b a() {
            return new b(enabled);
        }
    }
}
