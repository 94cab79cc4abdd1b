/*
 * Stand-in for the event-log SDK's url set (com.ss.android.common.applog.aa): the log, real-time
 * log, device register, alert check and log settings urls that the app hands to AppLog.
 */
package com.ss.android.common.applog;

public final class aa {

    public final String logUrl;
    public final String realtimeLogUrl;
    public final String[] deviceRegisterUrls;
    public final String alertCheckUrl;
    public final String logSettingsUrl;
    public final String logFallbackUrl;
    public final String logSettingsFallbackUrl;

    public aa(String logUrl, String realtimeLogUrl, String[] deviceRegisterUrls, String alertCheckUrl,
              String logSettingsUrl, String logFallbackUrl, String logSettingsFallbackUrl) {
        this.logUrl = logUrl;
        this.realtimeLogUrl = realtimeLogUrl;
        this.deviceRegisterUrls = deviceRegisterUrls;
        this.alertCheckUrl = alertCheckUrl;
        this.logSettingsUrl = logSettingsUrl;
        this.logFallbackUrl = logFallbackUrl;
        this.logSettingsFallbackUrl = logSettingsFallbackUrl;
    }
}
