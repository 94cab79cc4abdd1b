package com.ss.android.socialbase.mi.settings;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f080035;
    }
}
