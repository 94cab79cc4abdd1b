/* Stand-in for the device-register SDK's preferences name (com.ss.android.deviceregister.a.a_2). */
package com.ss.android.deviceregister.a;

public final class a_2 {

    private a_2() {
    }

    /** The name of the preferences that hold the registered ids. */
    public static String a() {
        return "device_register";
    }
}
