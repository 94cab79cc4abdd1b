// Stand-in for the maker's image SDK class com.ss.android.image.ImageStorage (not served): the folder
// where the app keeps saved images.
package com.ss.android.image;

import android.content.Context;

import java.io.File;

public class ImageStorage {
    private final Context context;

    public ImageStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getImageDir() {
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
