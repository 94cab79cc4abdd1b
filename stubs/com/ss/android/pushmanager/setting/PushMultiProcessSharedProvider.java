package com.ss.android.pushmanager.setting;

import android.content.Context;
import android.net.Uri;

/**
 * Stands in for the push manager's settings shared across processes: the content URI under which
 * a setting (key, type) is observed.
 */
public class PushMultiProcessSharedProvider {

    public static Uri getContentUri(Context context, String key, String type) {
        return Uri.parse("content://" + context.getPackageName() + ".push.settings/" + key + "/" + type);
    }
}
