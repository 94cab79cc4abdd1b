/*
 * Holds public static fields in pairs: a settings key string, usually followed by the default
 * value kept beside it. Nothing in this class reads or assigns them after initialization, so a
 * value changes only when other code writes it. Some keys carry @SettingName, some @SettingPath,
 * some both, and some neither.
 */
package com.ss.android.shopping.base.app.settings;

import com.ss.android.socialbase.mi.settings.SettingName;
import com.ss.android.socialbase.mi.settings.SettingPath;

import org.json.JSONObject;

public final class FeatureSwitches {
    // 播放时网络切换提示是否已展示
    public static String hasShowNetworkChangeWhilePlayKey = "has_show_netvork_change_while_play";
    /**
     * With no initializer, this starts false until something assigns it.
     */
    public static boolean hasShowNetworkChangeWhilePlay;

    // 使用 TTPlayer 播放视频
    public static String enableTtPlayerKey = "enable_ttplayer";
    public static boolean enableTtPlayer = true;

    // ttplayer 获取播放 url 使用 IP
    public static String enableTtPlayerIpKey = "enable_ttplayer_ip";
    public static boolean enableTtPlayerIp = true;


    // gif 图片使用 ttplayer 方式播放
    public static String enableTtPlayerForGifKey = "enable_ttplayer_for_gif";
    public static boolean enableTtPlayerForGif = false;

    // gif ttplayer 获取播放 url 使用 IP
    public static String enableTtPlayerForGifIpKey = "enable_ttplayer_for_gif_ip";
    public static boolean enableTtPlayerForGifIp = false;


    // 视频预加载
    public static String enableVideoPreloadKey = "enable_video_preload";
    public static boolean enableVideoPreload = true;

    // 上报视频相关业务
    public static String videoStatisticsFlagKey = "video_statistics_flag";
    /**
     * Both int flags start at 0 until assigned.
     */
    public static int videoStatisticsFlag;
    // 上报视频诊断数据
    public static String videoDiagnosisFlagKey = "video_diagnosis_flag";
    public static int videoDiagnosisFlag;

    // 统计播放时长
    public static String bdsSettingsKey = "bds_settings";
    /**
     * bds_settings and the two key names below sit beside the reset and total thresholds. The
     * thresholds default to 5 and 15, and nothing in this class ties them to any of the three
     * keys.
     */
    public static String bdsVideoDurationResetKey = "bds_video_duration_reset";
    public static String bdsVideoDurationTotalKey = "bds_video_duration_total";
    public static int videoDurationResetThreshold = 5;
    public static int videoDurationTotalThreshold = 15;

    @SettingName
    @SettingPath
    public static String exampleKey = "example";
    public static boolean exampleEnabled = true;

    @SettingPath
    public static String canAutoUpdateKey = "can_auto_update";
    public static boolean canAutoUpdate = true;

    @SettingName
    public static String huimaiConfigKey = "huimai_config";
    /**
     * This is null until assigned, so readers must handle a missing object.
     */
    public static JSONObject huimaiConfig;


    @SettingName
    @SettingPath
    public static String desktopRedBadgeShowKey = "is_desktop_red_badge_show";
    public static int desktopRedBadgeShow = 1;

    @SettingName
    @SettingPath
    public static String desktopRedBadgeArgsKey = "desktop_red_badge_args";
    /**
     * Defaults to the text of an empty JSON object. AppSettingsCallback reads the same key name
     * from the settings JSON directly rather than through this field.
     */
    public static String desktopRedBadgeArgs = "{}";

    /**
     * This key and imgUseTosKey have no value field beside them, unlike most keys here.
     */
    @SettingName
    public static String weixinLoginEnableKey = "weixin_login_enable";

    @SettingName
    public static String uploadSha1V1AuthKey = "upload_sha1_v1_auth";
    public static String uploadAuthToken = "HMAC-SHA1:1.0:0:YOUR_ACCESS_KEY:YOUR_SIGNATURE";

    @SettingName
    public static String imgUseTosKey = "img_use_tos";

    @SettingName
    @SettingPath
    public static String deviceFingerOpenKey = "is_device_finger_open";
    public static boolean deviceFingerOpen = true;

    /**
     * Unlike the auto-play keys that follow, this one has no annotation.
     */
    public static String autoPlayVideoKey = "auto_play_video";
    public static boolean autoPlayVideo = false;

    @SettingPath
    public static String autoPlayVideoNotWifiKey = "auto_play_video_not_wifi";
    public static boolean autoPlayVideoNotWifi = false;

    @SettingPath
    public static String autoPlayVideoWifiKey = "auto_play_video_wifi";
    public static boolean autoPlayVideoWifi = true;

    @SettingPath
    public static String firstShowAutoPlaySwitchKey = "first_show_auto_play_switch";
    public static boolean firstShowAutoPlaySwitch = false;

    @SettingPath
    public static String videoMuteAbSwitchKey = "video_mute_ab_switch";
    public static boolean videoMuteAbSwitch = false;

}
