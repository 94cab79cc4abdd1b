package com.evsaria.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest (channel, release build and the like).
 */
public class MetaDataReader {

    private static volatile MetaDataReader instance;

    private final Bundle metaData;

    private MetaDataReader(Context context) {
        Bundle bundle = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bundle = info.metaData;
        } catch (Exception e) {
            // no meta-data: every key gives its default
        }
        metaData = bundle;
    }

    public static MetaDataReader getInstance(Context context) {
        if (instance == null) {
            synchronized (MetaDataReader.class) {
                if (instance == null) {
                    instance = new MetaDataReader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public static MetaDataReader from(Context context) {
        return getInstance(context);
    }

    /** The value under key as text, or defaultValue when the manifest has none. */
    public String getString(String key, String defaultValue) {
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
