package com.sina.weibo.sdk.api.a;

import android.app.Activity;

/**
 * Stand-in for the Weibo SDK's share API (not served): the members the share handler calls.
 */
public interface d {
    /** Whether the Weibo app is installed. */
    boolean a();

    /** Sends the share request to the Weibo app; false when it can't be sent. */
    boolean a(Activity activity, c request);

    /** The installed Weibo app's API level; -1 without the app. */
    int b();

    /** Registers the app key with the Weibo app. */
    boolean c();
}
