package com.ss.android.pushmanager;

import android.content.Context;

/**
 * Stands in for the push manager's app description: context, app name, app id, channel, key and
 * user auth flag.
 */
public interface b {
    Context a();

    String b();

    int c();

    String d();

    String e();

    int f();
}
