package com.ss.android.huimai.mi.detail;

public final class R {
    public static final class attr {
        public static final int keylines = 0x7f010150;
        public static final int statusBarBackground = 0x7f010151;
        public static final int layout_behavior = 0x7f010152;
        public static final int layout_anchor = 0x7f010153;
        public static final int layout_keyline = 0x7f010154;
        public static final int layout_anchorGravity = 0x7f010155;
        public static final int layout_insetEdge = 0x7f010156;
        public static final int layout_dodgeInsetEdges = 0x7f010157;
        public static final int fontProviderAuthority = 0x7f01016f;
        public static final int fontProviderPackage = 0x7f010170;
        public static final int fontProviderQuery = 0x7f010171;
        public static final int fontProviderCerts = 0x7f010172;
        public static final int fontProviderFetchStrategy = 0x7f010173;
        public static final int fontProviderFetchTimeout = 0x7f010174;
        public static final int coordinatorLayoutStyle = 0x7f010008;
        public static final int fontStyle = 0x7f010175;
        public static final int font = 0x7f010176;
        public static final int fontWeight = 0x7f010177;
        public static final int fadeDuration = 0x7f010179;
        public static final int viewAspectRatio = 0x7f01017a;
        public static final int placeholderImage = 0x7f01017b;
        public static final int placeholderImageScaleType = 0x7f01017c;
        public static final int retryImage = 0x7f01017d;
        public static final int retryImageScaleType = 0x7f01017e;
        public static final int failureImage = 0x7f01017f;
        public static final int failureImageScaleType = 0x7f010180;
        public static final int progressBarImage = 0x7f010181;
        public static final int progressBarImageScaleType = 0x7f010182;
        public static final int progressBarAutoRotateInterval = 0x7f010183;
        public static final int actualImageScaleType = 0x7f010184;
        public static final int backgroundImage = 0x7f010185;
        public static final int overlayImage = 0x7f010186;
        public static final int pressedStateOverlayImage = 0x7f010187;
        public static final int roundAsCircle = 0x7f010188;
        public static final int roundedCornerRadius = 0x7f010189;
        public static final int roundTopLeft = 0x7f01018a;
        public static final int roundTopRight = 0x7f01018b;
        public static final int roundBottomRight = 0x7f01018c;
        public static final int roundBottomLeft = 0x7f01018d;
        public static final int roundTopStart = 0x7f01018e;
        public static final int roundTopEnd = 0x7f01018f;
        public static final int roundBottomStart = 0x7f010190;
        public static final int roundBottomEnd = 0x7f010191;
        public static final int roundWithOverlayColor = 0x7f010192;
        public static final int roundingBorderWidth = 0x7f010193;
        public static final int roundingBorderColor = 0x7f010194;
        public static final int roundingBorderPadding = 0x7f010195;
        public static final int actualImageUri = 0x7f010210;
        public static final int actualImageResource = 0x7f010211;
    }

    public static final class string {
        public static final int app_name = 0x7f080035;
        public static final int status_bar_notification_info_overflow = 0x7f080012;
        public static final int minutes_ago = 0x7f0800f1;
        public static final int just_now = 0x7f0800d6;
        public static final int hours_ago = 0x7f0800b6;
        public static final int key_external_derectory_device_parameter = 0x7f0800d7;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0a007e;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0a007f;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0a0081;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0a007c;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0a011e;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0a0080;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0a0082;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0a007d;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0a011f;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0a0083;
        public static final int Widget_Compat_NotificationActionText = 0x7f0a0084;
        public static final int TextAppearance_Compat_Notification = 0x7f0a007b;
        public static final int Widget_Support_CoordinatorLayout = 0x7f0a01a0;
    }

    public static final class drawable {
        public static final int notify_panel_notification_icon_bg = 0x7f020225;
        public static final int notification_template_icon_bg = 0x7f0202ac;
        public static final int notification_template_icon_low_bg = 0x7f0202ad;
        public static final int notification_bg = 0x7f02021d;
        public static final int notification_bg_low = 0x7f02021e;
        public static final int notification_bg_low_normal = 0x7f02021f;
        public static final int notification_bg_low_pressed = 0x7f020220;
        public static final int notification_bg_normal = 0x7f020221;
        public static final int notification_bg_normal_pressed = 0x7f020222;
        public static final int notification_action_background = 0x7f02021c;
        public static final int notification_icon_background = 0x7f020223;
        public static final int notification_tile_bg = 0x7f020224;
    }

    public static final class color {
        public static final int notification_material_background_media_default_color = 0x7f0d00b1;
        public static final int primary_text_default_material_dark = 0x7f0d00bf;
        public static final int ripple_material_light = 0x7f0d00ce;
        public static final int secondary_text_default_material_light = 0x7f0d00da;
        public static final int secondary_text_default_material_dark = 0x7f0d00d9;
        public static final int notification_icon_bg_color = 0x7f0d00af;
        public static final int notification_action_color_filter = 0x7f0d0000;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0c0006;
        public static final int status_bar_notification_info_maxnum = 0x7f0c0012;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f0b0000;
    }

    public static final class dimen {
        public static final int notification_right_side_padding_top = 0x7f090018;
        public static final int notification_media_narrow_margin = 0x7f09001c;
        public static final int notification_large_icon_width = 0x7f0900ec;
        public static final int notification_large_icon_height = 0x7f0900eb;
        public static final int notification_subtext_size = 0x7f0900f0;
        public static final int notification_top_pad_large_text = 0x7f0900f2;
        public static final int notification_small_icon_background_padding = 0x7f0900ee;
        public static final int notification_small_icon_size_as_large = 0x7f0900ef;
        public static final int notification_action_icon_size = 0x7f0900e8;
        public static final int notification_action_text_size = 0x7f0900e9;
        public static final int notification_big_circle_margin = 0x7f0900ea;
        public static final int notification_right_icon_size = 0x7f0900ed;
        public static final int compat_button_inset_horizontal_material = 0x7f090076;
        public static final int compat_button_inset_vertical_material = 0x7f090077;
        public static final int compat_button_padding_horizontal_material = 0x7f090078;
        public static final int notification_top_pad = 0x7f0900f1;
        public static final int compat_button_padding_vertical_material = 0x7f090079;
        public static final int compat_control_corner_material = 0x7f09007a;
        public static final int notification_content_margin_start = 0x7f09001a;
        public static final int notification_main_column_padding_top = 0x7f09001b;
    }

    public static final class layout {
        public static final int notification_action = 0x7f03012e;
        public static final int notification_action_tombstone = 0x7f03012f;
        public static final int notification_media_action = 0x7f030130;
        public static final int notification_media_cancel_action = 0x7f030131;
        public static final int notification_template_big_media = 0x7f030132;
        public static final int notification_template_big_media_custom = 0x7f030133;
        public static final int notification_template_big_media_narrow = 0x7f030134;
        public static final int notification_template_big_media_narrow_custom = 0x7f030135;
        public static final int notification_template_custom_big = 0x7f030136;
        public static final int notification_template_icon_group = 0x7f030137;
        public static final int notification_template_lines_media = 0x7f030138;
        public static final int notification_template_media = 0x7f030139;
        public static final int notification_template_media_custom = 0x7f03013a;
        public static final int notification_template_part_chronometer = 0x7f03013b;
        public static final int notification_template_part_time = 0x7f03013c;
    }

    public static final class id {
        public static final int chronometer = 0x7f0f037b;
        public static final int line3 = 0x7f0f0014;
        public static final int time = 0x7f0f037a;
        public static final int title = 0x7f0f0028;
        public static final int line1 = 0x7f0f0013;
        public static final int none = 0x7f0f0044;
        public static final int right_side = 0x7f0f0379;
        public static final int left = 0x7f0f0034;
        public static final int right_icon = 0x7f0f037e;
        public static final int text2 = 0x7f0f0025;
        public static final int bottom = 0x7f0f0032;
        public static final int italic = 0x7f0f0078;
        public static final int normal = 0x7f0f004f;
        public static final int center = 0x7f0f0067;
        public static final int icon = 0x7f0f00a5;
        public static final int right = 0x7f0f0035;
        public static final int text = 0x7f0f0024;
        public static final int top = 0x7f0f0037;
        public static final int notification_main_column_container = 0x7f0f0377;
        public static final int start = 0x7f0f0036;
        public static final int tag_transition_group = 0x7f0f0023;
        public static final int forever = 0x7f0f0077;
        public static final int centerInside = 0x7f0f007a;
        public static final int async = 0x7f0f0075;
        public static final int fitXY = 0x7f0f007f;
        public static final int blocking = 0x7f0f0076;
        public static final int end = 0x7f0f0033;
        public static final int focusCrop = 0x7f0f0080;
        public static final int fitCenter = 0x7f0f007c;
        public static final int centerCrop = 0x7f0f0079;
        public static final int fitStart = 0x7f0f007e;
        public static final int status_bar_latest_event_content = 0x7f0f02e3;
        public static final int fitEnd = 0x7f0f007d;
        public static final int fitBottomStart = 0x7f0f007b;
        public static final int media_actions = 0x7f0f0375;
        public static final int notification_background = 0x7f0f037d;
        public static final int notification_main_column = 0x7f0f0378;
        public static final int info = 0x7f0f037c;
        public static final int cancel_action = 0x7f0f0374;
        public static final int action0 = 0x7f0f0373;
        public static final int action_container = 0x7f0f0370;
        public static final int actions = 0x7f0f037f;
        public static final int action_text = 0x7f0f0372;
        public static final int end_padder = 0x7f0f0381;
        public static final int icon_group = 0x7f0f0380;
        public static final int action_image = 0x7f0f0371;
        public static final int action_divider = 0x7f0f0376;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = {0x7f010150, 0x7f010151};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {0x010100b3, 0x7f010152, 0x7f010153, 0x7f010154,
                0x7f010155, 0x7f010156, 0x7f010157};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int[] FontFamily = {0x7f01016f, 0x7f010170, 0x7f010171, 0x7f010172, 0x7f010173,
                0x7f010174};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int[] FontFamilyFont = {0x01010532, 0x01010533, 0x0101053f, 0x7f010175, 0x7f010176,
                0x7f010177};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] GenericDraweeHierarchy = {0x7f010179, 0x7f01017a, 0x7f01017b, 0x7f01017c,
                0x7f01017d, 0x7f01017e, 0x7f01017f, 0x7f010180, 0x7f010181, 0x7f010182, 0x7f010183, 0x7f010184,
                0x7f010185, 0x7f010186, 0x7f010187, 0x7f010188, 0x7f010189, 0x7f01018a, 0x7f01018b, 0x7f01018c,
                0x7f01018d, 0x7f01018e, 0x7f01018f, 0x7f010190, 0x7f010191, 0x7f010192, 0x7f010193, 0x7f010194,
                0x7f010195};
        public static final int GenericDraweeHierarchy_fadeDuration = 0;
        public static final int GenericDraweeHierarchy_viewAspectRatio = 1;
        public static final int GenericDraweeHierarchy_placeholderImage = 2;
        public static final int GenericDraweeHierarchy_placeholderImageScaleType = 3;
        public static final int GenericDraweeHierarchy_retryImage = 4;
        public static final int GenericDraweeHierarchy_retryImageScaleType = 5;
        public static final int GenericDraweeHierarchy_failureImage = 6;
        public static final int GenericDraweeHierarchy_failureImageScaleType = 7;
        public static final int GenericDraweeHierarchy_progressBarImage = 8;
        public static final int GenericDraweeHierarchy_progressBarImageScaleType = 9;
        public static final int GenericDraweeHierarchy_progressBarAutoRotateInterval = 10;
        public static final int GenericDraweeHierarchy_actualImageScaleType = 11;
        public static final int GenericDraweeHierarchy_backgroundImage = 12;
        public static final int GenericDraweeHierarchy_overlayImage = 13;
        public static final int GenericDraweeHierarchy_pressedStateOverlayImage = 14;
        public static final int GenericDraweeHierarchy_roundAsCircle = 15;
        public static final int GenericDraweeHierarchy_roundedCornerRadius = 16;
        public static final int GenericDraweeHierarchy_roundTopLeft = 17;
        public static final int GenericDraweeHierarchy_roundTopRight = 18;
        public static final int GenericDraweeHierarchy_roundBottomRight = 19;
        public static final int GenericDraweeHierarchy_roundBottomLeft = 20;
        public static final int GenericDraweeHierarchy_roundTopStart = 21;
        public static final int GenericDraweeHierarchy_roundTopEnd = 22;
        public static final int GenericDraweeHierarchy_roundBottomStart = 23;
        public static final int GenericDraweeHierarchy_roundBottomEnd = 24;
        public static final int GenericDraweeHierarchy_roundWithOverlayColor = 25;
        public static final int GenericDraweeHierarchy_roundingBorderWidth = 26;
        public static final int GenericDraweeHierarchy_roundingBorderColor = 27;
        public static final int GenericDraweeHierarchy_roundingBorderPadding = 28;
        public static final int[] SimpleDraweeView = {0x7f010179, 0x7f01017a, 0x7f01017b, 0x7f01017c, 0x7f01017d,
                0x7f01017e, 0x7f01017f, 0x7f010180, 0x7f010181, 0x7f010182, 0x7f010183, 0x7f010184, 0x7f010185,
                0x7f010186, 0x7f010187, 0x7f010188, 0x7f010189, 0x7f01018a, 0x7f01018b, 0x7f01018c, 0x7f01018d,
                0x7f01018e, 0x7f01018f, 0x7f010190, 0x7f010191, 0x7f010192, 0x7f010193, 0x7f010194, 0x7f010195,
                0x7f010210, 0x7f010211};
        public static final int SimpleDraweeView_fadeDuration = 0;
        public static final int SimpleDraweeView_viewAspectRatio = 1;
        public static final int SimpleDraweeView_placeholderImage = 2;
        public static final int SimpleDraweeView_placeholderImageScaleType = 3;
        public static final int SimpleDraweeView_retryImage = 4;
        public static final int SimpleDraweeView_retryImageScaleType = 5;
        public static final int SimpleDraweeView_failureImage = 6;
        public static final int SimpleDraweeView_failureImageScaleType = 7;
        public static final int SimpleDraweeView_progressBarImage = 8;
        public static final int SimpleDraweeView_progressBarImageScaleType = 9;
        public static final int SimpleDraweeView_progressBarAutoRotateInterval = 10;
        public static final int SimpleDraweeView_actualImageScaleType = 11;
        public static final int SimpleDraweeView_backgroundImage = 12;
        public static final int SimpleDraweeView_overlayImage = 13;
        public static final int SimpleDraweeView_pressedStateOverlayImage = 14;
        public static final int SimpleDraweeView_roundAsCircle = 15;
        public static final int SimpleDraweeView_roundedCornerRadius = 16;
        public static final int SimpleDraweeView_roundTopLeft = 17;
        public static final int SimpleDraweeView_roundTopRight = 18;
        public static final int SimpleDraweeView_roundBottomRight = 19;
        public static final int SimpleDraweeView_roundBottomLeft = 20;
        public static final int SimpleDraweeView_roundTopStart = 21;
        public static final int SimpleDraweeView_roundTopEnd = 22;
        public static final int SimpleDraweeView_roundBottomStart = 23;
        public static final int SimpleDraweeView_roundBottomEnd = 24;
        public static final int SimpleDraweeView_roundWithOverlayColor = 25;
        public static final int SimpleDraweeView_roundingBorderWidth = 26;
        public static final int SimpleDraweeView_roundingBorderColor = 27;
        public static final int SimpleDraweeView_roundingBorderPadding = 28;
        public static final int SimpleDraweeView_actualImageUri = 29;
        public static final int SimpleDraweeView_actualImageResource = 30;
    }
}
