package com.ss.android.huimai.pi_chooser.service;

import android.content.Context;

@com.bytedance.ies.sm.service.a_2(a = "com.ss.android.huimai.pm_chooser.ChooserModule",
        b = "com.ss.android.huimai.pm_chooser")
public interface PermissionChecker {

    void initPermissions(Context context);

    /**
     * The outcome arrives on one of the three callback methods below.
     */
    void checkPermissions(String[] permissions, String rejectMessage, PermissionResultCallback callback);

    interface PermissionResultCallback {

        void onGranted();

        /**
         * remainTime is a long, paired with the request code.
         */
        void onProgress(int requestCode, long remainTime);

        void onError(int requestCode, String requestMessage);

    }

}
