/*
 * Stand-in for the account-token SDK's configuration (com.ss.android.account.token.b): whether it
 * runs, the host whose requests carry the token, the refresh interval and the request monitor.
 */
package com.ss.android.account.token;

import java.util.ArrayList;
import java.util.List;

public final class b {

    boolean enabled;
    final List<String> hosts = new ArrayList<>();
    long interval;
    g monitor;

    public b a(boolean value) {
        enabled = value;
        return this;
    }

    public b a(String host) {
        hosts.add(host);
        return this;
    }

    public b a(long millis) {
        interval = millis;
        return this;
    }

    public b a(g requestMonitor) {
        monitor = requestMonitor;
        return this;
    }
}
