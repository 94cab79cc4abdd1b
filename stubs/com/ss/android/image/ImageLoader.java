// Stand-in for the maker's image SDK class com.ss.android.image.ImageLoader (not served): a loader
// bound to a context that subclasses extend. Loading goes through Fresco in the app's own ImageLoader.
package com.ss.android.image;

import android.content.Context;

public class ImageLoader {
    protected final Context mContext;

    public ImageLoader(Context context) {
        this.mContext = context;
    }
}
