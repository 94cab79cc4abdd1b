/*
 * Holds client settings as static fields shared by the whole process. Each field is read and
 * replaced through its own getter and setter, with no validation.
 */
package com.evsaria.android.uikit.base;

public class AppConfig {
    private static String clientId = "YOUR_CLIENT_ID";
    /**
     * Channel, token and version name start as empty strings. The setters store whatever they are
     * given, null included, and the getters hand it back unchanged.
     */
    private static String channel = "";
    private static String accessToken = "";
    private static String versionName = "";

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        AppConfig.channel = channel;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String accessToken) {
        AppConfig.accessToken = accessToken;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setVersionName(String versionName) {
        AppConfig.versionName = versionName;
    }

    public static String getClientId() {
        return clientId;
    }

    public static void setClientId(String clientId) {
        AppConfig.clientId = clientId;
    }
}
