/*
 * Supplies the activity, the IDs and keys, the app name and the cache directory that factories use
 * to build sharelets.
 */
package com.ss.android.share.sdk.registry;

import android.app.Activity;

public interface ShareContext {
    public Activity getActivity();

    public String getAppId();

    public String getCacheDir();

    public String getAppName();

    public String getAppKey();
}
