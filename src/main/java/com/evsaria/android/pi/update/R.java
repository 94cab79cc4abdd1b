package com.evsaria.android.pi.update;

public final class R {
    public static final class anim {
        public static final int half_fade_in = 0x7f04001e;
        public static final int half_fade_out = 0x7f04001f;
    }

    public static final class drawable {
        public static final int plugin_loading_text = 0x7f02022c;
        public static final int plugin_splash = 0x7f02022d;
    }

    public static final class string {
        public static final int app_name = 0x7f080035;
        public static final int hours_ago = 0x7f0800b6;
        public static final int just_now = 0x7f0800d6;
        public static final int minutes_ago = 0x7f0800f1;
        public static final int stub_provider_description = 0x7f080163;
        public static final int stub_service_name = 0x7f080164;
    }

    public static final class style {
        public static final int Theme_PluginSplash = 0x7f0a0140;
    }
}
