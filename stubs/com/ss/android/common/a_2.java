/*
 * Stand-in for the common SDK's app-info interface (com.ss.android.common.a_2), which the host's
 * AppConfig implements and the log, network and push stand-ins read: context, app name, version,
 * channel, ids.
 */
package com.ss.android.common;

import android.content.Context;

public interface a_2 {
    Context a();

    String b();

    String c();

    String d();

    String e();

    int f();

    String g();

    int h();

    int i();

    int j();

    String k();

    long l();

    String m();

    String n();

    String o();
}
