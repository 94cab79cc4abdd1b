/*
 * Plain stand-in for the Umeng analytics agent in the version that the app calls (the served
 * 6.x versions no longer have updateOnlineConfig): only the members that the app calls. Events
 * are not sent anywhere; the app's own events go through its app log.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void updateOnlineConfig(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
