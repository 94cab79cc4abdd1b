package com.ss.android.essay.module_applog;

public final class R {
    public static final class string {
        public static final int key_external_derectory_device_parameter = 0x7f0800d7;
        public static final int app_name = 0x7f080035;
        public static final int hours_ago = 0x7f0800b6;
        public static final int minutes_ago = 0x7f0800f1;
        public static final int just_now = 0x7f0800d6;

    }
}
