package com.ss.android.newmedia.redbadge;

import android.content.Context;

/**
 * Stands in for the red badge manager: told when the app comes to the front (a), goes to the back
 * (b) and registers for push (c). No launcher badge is drawn here.
 */
public class b_2 {

    private static volatile b_2 instance;

    public static b_2 a(Context context) {
        if (instance == null) {
            synchronized (b_2.class) {
                if (instance == null) {
                    instance = new b_2();
                }
            }
        }
        return instance;
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
