package com.ss.android.huimai.project.devtools;

import android.app.Activity;
import android.content.Context;

import com.evsaria.android.base.model.h.UiBridge;

/**
 * Colour, dp conversion and device info used by the debug popups come through UiBridge.
 */
public interface DebugActions extends UiBridge {

    void showDebugPanel(Context context);
    /**
     * Declared to throw any Exception, so every caller must catch or rethrow.
     */
    void downloadApk(Context context, String price) throws Exception;

    void openPage(Context context, String url, String title);

    void clearDebugData(Context context);
    void switchServer(Context context, String server);
    void switchServerWithHttp(Context context, String server, String httpServer);
    void openShopIds(Context context);
    void openUidList(Context context);
    void openLocalTest(Context context);

    void showCurrentPage(Activity activity);
}
