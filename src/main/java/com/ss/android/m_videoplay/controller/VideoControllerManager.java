package com.ss.android.m_videoplay.controller;

import android.content.Context;

import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.m_ttvideoplay.controller.SdkVideoPlayController;

/**
 * Holds the application context and the one shared play controller of the process.
 */
public class VideoControllerManager {
    private static Context appContext;
    private static PlayerStateCallback playService;

    public static synchronized PlayerStateCallback getPlayService(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (playService == null) {
            playService = new SdkVideoPlayController();
        }
        return playService;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
