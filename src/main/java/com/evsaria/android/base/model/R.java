package com.evsaria.android.base.model;

public final class R {
	public static final class attr {
		public static final int actualImageResource = 2130772497;
		public static final int actualImageScaleType = 2130772356;
		public static final int actualImageUri = 2130772496;
		public static final int backgroundImage = 2130772357;
		public static final int coordinatorLayoutStyle = 2130771976;
		public static final int fadeDuration = 2130772345;
		public static final int failureImage = 2130772351;
		public static final int failureImageScaleType = 2130772352;
		public static final int font = 2130772342;
		public static final int fontProviderAuthority = 2130772335;
		public static final int fontProviderCerts = 2130772338;
		public static final int fontProviderFetchStrategy = 2130772339;
		public static final int fontProviderFetchTimeout = 2130772340;
		public static final int fontProviderPackage = 2130772336;
		public static final int fontProviderQuery = 2130772337;
		public static final int fontStyle = 2130772341;
		public static final int fontWeight = 2130772343;
		public static final int keylines = 2130772304;
		public static final int layout_anchor = 2130772307;
		public static final int layout_anchorGravity = 2130772309;
		public static final int layout_behavior = 2130772306;
		public static final int layout_dodgeInsetEdges = 2130772311;
		public static final int layout_insetEdge = 2130772310;
		public static final int layout_keyline = 2130772308;
		public static final int overlayImage = 2130772358;
		public static final int placeholderImage = 2130772347;
		public static final int placeholderImageScaleType = 2130772348;
		public static final int pressedStateOverlayImage = 2130772359;
		public static final int progressBarAutoRotateInterval = 2130772355;
		public static final int progressBarImage = 2130772353;
		public static final int progressBarImageScaleType = 2130772354;
		public static final int retryImage = 2130772349;
		public static final int retryImageScaleType = 2130772350;
		public static final int roundAsCircle = 2130772360;
		public static final int roundBottomEnd = 2130772369;
		public static final int roundBottomLeft = 2130772365;
		public static final int roundBottomRight = 2130772364;
		public static final int roundBottomStart = 2130772368;
		public static final int roundTopEnd = 2130772367;
		public static final int roundTopLeft = 2130772362;
		public static final int roundTopRight = 2130772363;
		public static final int roundTopStart = 2130772366;
		public static final int roundWithOverlayColor = 2130772370;
		public static final int roundedCornerRadius = 2130772361;
		public static final int roundingBorderColor = 2130772372;
		public static final int roundingBorderPadding = 2130772373;
		public static final int roundingBorderWidth = 2130772371;
		public static final int statusBarBackground = 2130772305;
		public static final int viewAspectRatio = 2130772346;
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 2131427328;
	}

	public static final class color {
		public static final int notification_action_color_filter = 2131558400;
		public static final int notification_icon_bg_color = 2131558575;
		public static final int notification_material_background_media_default_color = 2131558577;
		public static final int primary_text_default_material_dark = 2131558591;
		public static final int ripple_material_light = 2131558606;
		public static final int secondary_text_default_material_dark = 2131558617;
		public static final int secondary_text_default_material_light = 2131558618;
	}

	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 2131296374;
		public static final int compat_button_inset_vertical_material = 2131296375;
		public static final int compat_button_padding_horizontal_material = 2131296376;
		public static final int compat_button_padding_vertical_material = 2131296377;
		public static final int compat_control_corner_material = 2131296378;
		public static final int notification_action_icon_size = 2131296488;
		public static final int notification_action_text_size = 2131296489;
		public static final int notification_big_circle_margin = 2131296490;
		public static final int notification_content_margin_start = 2131296282;
		public static final int notification_large_icon_height = 2131296491;
		public static final int notification_large_icon_width = 2131296492;
		public static final int notification_main_column_padding_top = 2131296283;
		public static final int notification_media_narrow_margin = 2131296284;
		public static final int notification_right_icon_size = 2131296493;
		public static final int notification_right_side_padding_top = 2131296280;
		public static final int notification_small_icon_background_padding = 2131296494;
		public static final int notification_small_icon_size_as_large = 2131296495;
		public static final int notification_subtext_size = 2131296496;
		public static final int notification_top_pad = 2131296497;
		public static final int notification_top_pad_large_text = 2131296498;
	}

	public static final class drawable {
		public static final int notification_action_background = 2130838044;
		public static final int notification_bg = 2130838045;
		public static final int notification_bg_low = 2130838046;
		public static final int notification_bg_low_normal = 2130838047;
		public static final int notification_bg_low_pressed = 2130838048;
		public static final int notification_bg_normal = 2130838049;
		public static final int notification_bg_normal_pressed = 2130838050;
		public static final int notification_icon_background = 2130838051;
		public static final int notification_template_icon_bg = 2130838188;
		public static final int notification_template_icon_low_bg = 2130838189;
		public static final int notification_tile_bg = 2130838052;
		public static final int notify_panel_notification_icon_bg = 2130838053;
	}

	public static final class id {
		public static final int action0 = 2131690355;
		public static final int action_container = 2131690352;
		public static final int action_divider = 2131690358;
		public static final int action_image = 2131690353;
		public static final int action_text = 2131690354;
		public static final int actions = 2131690367;
		public static final int async = 2131689589;
		public static final int blocking = 2131689590;
		public static final int bottom = 2131689522;
		public static final int cancel_action = 2131690356;
		public static final int center = 2131689575;
		public static final int centerCrop = 2131689593;
		public static final int centerInside = 2131689594;
		public static final int chronometer = 2131690363;
		public static final int end = 2131689523;
		public static final int end_padder = 2131690369;
		public static final int fitBottomStart = 2131689595;
		public static final int fitCenter = 2131689596;
		public static final int fitEnd = 2131689597;
		public static final int fitStart = 2131689598;
		public static final int fitXY = 2131689599;
		public static final int focusCrop = 2131689600;
		public static final int forever = 2131689591;
		public static final int icon = 2131689637;
		public static final int icon_group = 2131690368;
		public static final int info = 2131690364;
		public static final int italic = 2131689592;
		public static final int left = 2131689524;
		public static final int line1 = 2131689491;
		public static final int line3 = 2131689492;
		public static final int media_actions = 2131690357;
		public static final int none = 2131689540;
		public static final int normal = 2131689551;
		public static final int notification_background = 2131690365;
		public static final int notification_main_column = 2131690360;
		public static final int notification_main_column_container = 2131690359;
		public static final int right = 2131689525;
		public static final int right_icon = 2131690366;
		public static final int right_side = 2131690361;
		public static final int start = 2131689526;
		public static final int status_bar_latest_event_content = 2131690211;
		public static final int tag_transition_group = 2131689507;
		public static final int text = 2131689508;
		public static final int text2 = 2131689509;
		public static final int time = 2131690362;
		public static final int title = 2131689512;
		public static final int top = 2131689527;
	}

	public static final class integer {
		public static final int cancel_button_image_alpha = 2131492870;
		public static final int status_bar_notification_info_maxnum = 2131492882;
	}

	public static final class layout {
		public static final int notification_action = 2130903342;
		public static final int notification_action_tombstone = 2130903343;
		public static final int notification_media_action = 2130903344;
		public static final int notification_media_cancel_action = 2130903345;
		public static final int notification_template_big_media = 2130903346;
		public static final int notification_template_big_media_custom = 2130903347;
		public static final int notification_template_big_media_narrow = 2130903348;
		public static final int notification_template_big_media_narrow_custom = 2130903349;
		public static final int notification_template_custom_big = 2130903350;
		public static final int notification_template_icon_group = 2130903351;
		public static final int notification_template_lines_media = 2130903352;
		public static final int notification_template_media = 2130903353;
		public static final int notification_template_media_custom = 2130903354;
		public static final int notification_template_part_chronometer = 2130903355;
		public static final int notification_template_part_time = 2130903356;
	}

	public static final class string {
		public static final int app_name = 2131230773;
		public static final int status_bar_notification_info_overflow = 2131230738;
	}

	public static final class style {
		public static final int TextAppearance_Compat_Notification = 2131361915;
		public static final int TextAppearance_Compat_Notification_Info = 2131361916;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131361917;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131362078;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131362079;
		public static final int TextAppearance_Compat_Notification_Media = 2131361918;
		public static final int TextAppearance_Compat_Notification_Time = 2131361919;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131361920;
		public static final int TextAppearance_Compat_Notification_Title = 2131361921;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131361922;
		public static final int Widget_Compat_NotificationActionContainer = 2131361923;
		public static final int Widget_Compat_NotificationActionText = 2131361924;
		public static final int Widget_Support_CoordinatorLayout = 2131362208;
	}

	public static final class styleable {
		public static final int[] CoordinatorLayout = { 2130772304, 2130772305 };
		public static final int CoordinatorLayout_keylines = 0;
		public static final int CoordinatorLayout_statusBarBackground = 1;
		public static final int[] CoordinatorLayout_Layout = { android.R.attr.layout_gravity, 2130772306, 2130772307,
				2130772308, 2130772309, 2130772310, 2130772311 };
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
		public static final int CoordinatorLayout_Layout_layout_behavior = 1;
		public static final int CoordinatorLayout_Layout_layout_anchor = 2;
		public static final int CoordinatorLayout_Layout_layout_keyline = 3;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
		public static final int[] FontFamily = { 2130772335, 2130772336, 2130772337, 2130772338, 2130772339,
				2130772340 };
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderPackage = 1;
		public static final int FontFamily_fontProviderQuery = 2;
		public static final int FontFamily_fontProviderCerts = 3;
		public static final int FontFamily_fontProviderFetchStrategy = 4;
		public static final int FontFamily_fontProviderFetchTimeout = 5;
		public static final int[] FontFamilyFont = { android.R.attr.font, android.R.attr.fontWeight,
				android.R.attr.fontStyle, 2130772341, 2130772342, 2130772343 };
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_fontStyle = 3;
		public static final int FontFamilyFont_font = 4;
		public static final int FontFamilyFont_fontWeight = 5;
		public static final int[] GenericDraweeHierarchy = { 2130772345, 2130772346, 2130772347, 2130772348,
				2130772349, 2130772350, 2130772351, 2130772352, 2130772353, 2130772354, 2130772355, 2130772356,
				2130772357, 2130772358, 2130772359, 2130772360, 2130772361, 2130772362, 2130772363, 2130772364,
				2130772365, 2130772366, 2130772367, 2130772368, 2130772369, 2130772370, 2130772371, 2130772372,
				2130772373 };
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
		public static final int[] SimpleDraweeView = { 2130772345, 2130772346, 2130772347, 2130772348, 2130772349,
				2130772350, 2130772351, 2130772352, 2130772353, 2130772354, 2130772355, 2130772356, 2130772357,
				2130772358, 2130772359, 2130772360, 2130772361, 2130772362, 2130772363, 2130772364, 2130772365,
				2130772366, 2130772367, 2130772368, 2130772369, 2130772370, 2130772371, 2130772372, 2130772373,
				2130772496, 2130772497 };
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
