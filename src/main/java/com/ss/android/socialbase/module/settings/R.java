package com.ss.android.socialbase.module.settings;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f080035;
        public static final int hours_ago = 0x7f0800b6;
        public static final int just_now = 0x7f0800d6;
        public static final int minutes_ago = 0x7f0800f1;
    }
}
