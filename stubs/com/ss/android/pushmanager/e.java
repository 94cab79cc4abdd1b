package com.ss.android.pushmanager;

/**
 * Stands in for the push manager's switches (which push channels and features are on); kept as
 * set, read by nothing else in this stand-in.
 */
public final class e {

    private static final e INSTANCE = new e();
    private final boolean[] flags = new boolean[8];

    private e() {
    }

    public static e a() {
        return INSTANCE;
    }

    public void a(boolean on) { flags[0] = on; }

    public void b(boolean on) { flags[1] = on; }

    public void c(boolean on) { flags[2] = on; }

    public void d(boolean on) { flags[3] = on; }

    public void e(boolean on) { flags[4] = on; }

    public void f(boolean on) { flags[5] = on; }

    public void g(boolean on) { flags[6] = on; }

    public void h(boolean on) { flags[7] = on; }
}
