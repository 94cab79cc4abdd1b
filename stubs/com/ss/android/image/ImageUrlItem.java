// Stand-in for the maker's image SDK class com.ss.android.image.ImageUrlItem (not served): one URL of
// an image's URL list.
package com.ss.android.image;

public class ImageUrlItem {
    public String url;

    public ImageUrlItem(String url) {
        this.url = url;
    }
}
