package com.evsaria.android.web.manager;

import android.content.Context;

import com.bytedance.ies.weboffline.WebOffline;

import java.io.File;

/**
 * Holds the offline web packages: the folder they are unpacked to, and the WebOffline that serves
 * page resources from it. The keys and channel that the package client asks for stay empty here.
 */
public class OfflineManager {

    public static final String offlineAccessKey = "";
    public static final String offlineSecretKey = "";
    public static final String channel = "";

    private static final OfflineManager INSTANCE = new OfflineManager();

    private WebOffline webOffline;

    private OfflineManager() {
    }

    public static OfflineManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        webOffline = new WebOffline(getOfflineDir(context));
    }

    public String getOfflineDir(Context context) {
        File dir = new File(context.getApplicationContext().getFilesDir(), "offline");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public WebOffline getWebOffline() {
        return webOffline;
    }
}
