/*
 * Two callbacks: one when sharing starts and one carrying a SharePlatform.
 */
package com.evsaria.android.mi.baseshare;

import com.ss.android.share.sdk.platform.SharePlatform;

public interface ShareListener {

    void onStart();

    void onPlatform(SharePlatform platform);

}
