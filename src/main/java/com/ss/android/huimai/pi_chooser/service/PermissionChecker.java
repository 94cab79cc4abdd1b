package com.ss.android.huimai.pi_chooser.service;

import android.content.Context;

@com.bytedance.ies.sm.service.a_2(a = "com.ss.android.huimai.pm_chooser.ChooserModule",
        b = "com.ss.android.huimai.pm_chooser")
public interface PermissionChecker {

    void init(Context context);

    /**
     * The outcome arrives on one of the three callback methods below.
     */
    void uploadImages(String[] paths, String scene, PermissionResultCallback callback);

    interface PermissionResultCallback {

        void onComplete();

        /**
         * index is the file just uploaded; remaining counts the files still to go.
         */
        void onProgress(int index, long remaining);

        void onError(int index, String error);

    }

}
