package com.ss.android.huimai.pi_chooser.service;

import android.content.Context;

import java.util.List;

@com.bytedance.ies.sm.service.a_2(a = "com.ss.android.huimai.pm_chooser.ChooserModule",
        b = "com.ss.android.huimai.pm_chooser")
public interface PermissionRequester {

    /**
     * The result arrives through StringListCallback as a list of Base64 JPEG thumbnails.
     */
    void getThumbnails(Context context, String[] paths, StringListCallback callback);

    interface StringListCallback {

        void onResult(List<String> thumbnails);

    }

}
